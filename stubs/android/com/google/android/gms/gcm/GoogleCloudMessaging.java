// A plain stand-in for Google Play services' GoogleCloudMessaging, written from this app's callers (GetStartedActivity).
package com.google.android.gms.gcm;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

/**
 * register() gives this install's push token for the senders, the same one InstanceID gives for
 * the "GCM" scope.
 */
public class GoogleCloudMessaging {

	private static final String INSTANCE_ID_SCOPE = "GCM";

	private static GoogleCloudMessaging instance;

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging(context.getApplicationContext());
		}
		return instance;
	}

	public String register(String... senderIds) throws IOException {
		return InstanceID.getInstance(context).getToken(TextUtils.join(",", senderIds), INSTANCE_ID_SCOPE, null);
	}
}
