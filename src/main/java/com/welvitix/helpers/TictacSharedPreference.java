/*
 * Stores the server base URL, user id, domain and token in a private preferences file, and reads
 * each one back by its key.
 */
package com.welvitix.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class TictacSharedPreference {
	private static final String NAME = "tictacSharedPreference";
	private SharedPreferences preferences;
	private String baseUrl;
	private String token;
	private String userId;
	private String domain;

	public TictacSharedPreference(Context context) {
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public void savePreferences(String baseUrl, String userId, String domain,
			String token) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("baseUrl", baseUrl);
		editor.putString("userId", userId);
		editor.putString("domain", domain);
		editor.putString("token", token);
		// commit writes synchronously, so the getters see the new values as soon as this method
		// returns.
		editor.commit();
	}

	/**
	 * Each getter returns null until savePreferences has stored that key.
	 */
	public String getBaseUrl() {
		return preferences.getString("baseUrl", null);
	}

	public String getToken() {
		return preferences.getString("token", null);
	}

	public String getUserId() {
		return preferences.getString("userId", null);
	}

	public String getDomain() {
		return preferences.getString("domain", null);
	}

}
