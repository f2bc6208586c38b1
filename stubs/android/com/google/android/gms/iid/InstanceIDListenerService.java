// A plain stand-in for Google Play services' InstanceIDListenerService, written from this app's callers (MyInstanceIDListenerService).
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Calls onTokenRefresh() when started with the ACTION_INSTANCE_ID intent, as the push service
 * does when the tokens must be fetched again.
 */
public abstract class InstanceIDListenerService extends Service {

	static final String ACTION_INSTANCE_ID = "com.google.android.gms.iid.InstanceID";

	public abstract void onTokenRefresh();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_INSTANCE_ID.equals(intent.getAction())) {
			onTokenRefresh();
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
