/*
 * Wraps one private SharedPreferences file with typed getters and setters. Each setter opens its
 * own editor and calls apply(), so later reads in this process see the value at once while the
 * disk write happens in the background.
 */
package com.lanlalin.core.c;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

	private SharedPreferences prefs;

	public PreferenceStore(Context context) {
		prefs = context.getSharedPreferences((String) null, Context.MODE_PRIVATE);
	}

	public void setInt(String field, int val) {
		prefs.edit().putInt(field, val).apply();
	}

	public void setString(String field, String val) {
		prefs.edit().putString(field, val).apply();
	}

	public void setBoolean(String field, boolean val) {
		prefs.edit().putBoolean(field, val).apply();
	}

	/**
	 * Getters return def when the key is absent. A key stored with a different type makes
	 * SharedPreferences throw ClassCastException.
	 */
	public int getInt(String field, int def) {
		return prefs.getInt(field, def);
	}

	public String getString(String field, String def) {
		return prefs.getString(field, def);
	}

	public boolean getBoolean(String field, boolean def) {
		return prefs.getBoolean(field, def);
	}
}
