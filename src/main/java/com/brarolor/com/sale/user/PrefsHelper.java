/*
 * Wraps a single SharedPreferences file named "Setting", opened in the constructor in private mode
 * (0), with one Editor reused by every setter. Each setter calls commit, so the write finishes
 * synchronously before it returns. Getters read straight from the preferences with the caller's
 * default.
 */
package com.brarolor.com.sale.user;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

	private SharedPreferences preferences;

	private SharedPreferences.Editor editor = null;

	private Context context;

	public PrefsHelper(Context context) {
		this.context = context;
		openPreferences();
	}

	private void openPreferences() {
		preferences = context.getSharedPreferences("Setting", 0);
		editor = preferences.edit();
	}

	public void setBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		// Prints every key read this way to standard output.
		System.out.println("key ------------->" + key);
		return preferences.getBoolean(key, defaultValue);
	}

	public void setInt(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	public int getInt(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	public void setString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	public String getString(String key) {
		// A missing key yields an empty string, never null.
		return preferences.getString(key, "");
	}

	public String getStringOrDefault(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}
}
