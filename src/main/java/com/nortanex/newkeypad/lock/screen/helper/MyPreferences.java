/*
 * Wraps the default SharedPreferences in typed save and load helpers, and every save commits
 * before it returns.
 */
package com.nortanex.newkeypad.lock.screen.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's settings in its default SharedPreferences, where a settings screen's
 * keys land too. An unset string is "" and an unset integer is 0.
 */
public class MyPreferences {
	private SharedPreferences prefs;

	public MyPreferences(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void savePreference(String key, String value) {
		// commit writes synchronously, so a value saved here can be read at once through any other
		// instance.
		prefs.edit().putString(key, value).commit();
	}

	public void savePreference(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public String loadPreferenceString(String key) {
		return prefs.getString(key, "");
	}

	public int loadPreferenceInteger(String key) {
		return prefs.getInt(key, 0);
	}

	/**
	 * Unlike the string and integer loaders, this one lets the caller choose the default.
	 */
	public boolean loadPreferenceBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}
}
