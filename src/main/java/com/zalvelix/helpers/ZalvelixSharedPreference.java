/*
 * Saves a base URL and a domain in a private preferences file and reads them back. Each getter
 * returns null until savePreferences has run.
 */
package com.zalvelix.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the base URL of the zalvelix server and the domain
 * 
 */
public class ZalvelixSharedPreference {

	private static final String NAME = "zalvelixSharedPreference";
	private SharedPreferences preferences;
	private String baseUrl;
	private String domain;

	public ZalvelixSharedPreference(Context context) {
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public void savePreferences(String baseUrl, String domain) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("baseUrl", baseUrl);
		editor.putString("domain", domain);
		// commit writes synchronously, so both values are stored before this method returns.
		editor.commit();
	}

	public String getBaseUrl() {
		return preferences.getString("baseUrl", null);
	}

	public String getDomain() {
		return preferences.getString("domain", null);
	}
}
