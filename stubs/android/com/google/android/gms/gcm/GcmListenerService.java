// A plain stand-in for Google Play services' GcmListenerService, written from this app's callers (GcmMessageHandler).
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Receives a push as the push receiver delivers it: started with an Intent whose action is
 * "com.google.android.c2dm.intent.RECEIVE", the sender in extra "from" and the message's data as
 * the other extras. onMessageReceived runs on a background thread (an AsyncTask on
 * AsyncTask.THREAD_POOL_EXECUTOR); the service stops itself afterwards.
 */
public abstract class GcmListenerService extends Service {

	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	public abstract void onMessageReceived(String from, Bundle data);

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
		final String from = data.getString("from");
		data.remove("from");
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				onMessageReceived(from, data);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				stopSelf(startId);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
