// A plain stand-in for Google Play services' InstanceID, written from this app's callers (RegistrationIntentService, GoogleCloudMessaging).
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;

/**
 * Hands out push tokens: one random token per authorized entity and scope, made on first request
 * and kept in the app's SharedPreferences, so it stays the same for this install.
 */
public class InstanceID {

	private static final String PREFERENCES = "com.google.android.gms.iid";

	private static InstanceID instance;

	private final SharedPreferences preferences;

	private InstanceID(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static synchronized InstanceID getInstance(Context context) {
		if (instance == null) {
			instance = new InstanceID(context.getApplicationContext());
		}
		return instance;
	}

	public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
		String key = "token|" + authorizedEntity + "|" + scope;
		String token = preferences.getString(key, null);
		if (token == null) {
			byte[] bytes = new byte[32];
			new SecureRandom().nextBytes(bytes);
			token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
			preferences.edit().putString(key, token).commit();
		}
		return token;
	}
}
