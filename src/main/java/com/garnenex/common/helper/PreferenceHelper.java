/*
 * Wraps one SharedPreferences file, either the app's default one or a named one, with typed
 * getters that fall back to fixed defaults and setters that each write one key. Setters and
 * removePreference save with apply, which returns before the write reaches disk, while
 * clearAllPreferences uses commit and waits for it. The parse methods read numbers that were
 * stored as strings.
 */
package com.garnenex.common.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.garnenex.common.util.StringUtils;

import java.util.HashSet;
import java.util.Set;

public class PreferenceHelper {

	public static final String DEFAULT_STRING = "";
	public static final boolean DEFAULT_BOOLEAN = false;
	public static final int DEFAULT_INTEGER = 0;
	/**
	 * A missing long reads as -1 through getLong(key), unlike the 0 and false returned for missing
	 * ints and booleans.
	 */
	public static final long DEFAULT_LONG = -1;

	private SharedPreferences prefs;

	public PreferenceHelper(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * 
	 * @param context
	 *            Context of current activity
	 * @param prefName
	 *            Name of the preference selected
	 */
	public PreferenceHelper(Context context, @NonNull String prefName) {
		// prefs is set only for a non-empty name, so an instance built with an empty one must not
		// be used.
		if (StringUtils.notEmpty(prefName)) {
			prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		}
	}

	/**
	 * 
	 * @param context
	 *            Context of current activity
	 * @param prefName
	 *            Name of the preference selected
	 * @param mode
	 *            Mode of the preference
	 */
	public PreferenceHelper(Context context, @NonNull String prefName, int mode) {
		if (StringUtils.notEmpty(prefName)) {
			prefs = context.getSharedPreferences(prefName, mode);
		}
	}

	public String getString(String key) {
		return getString(key, DEFAULT_STRING);
	}

	public String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public void setString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.apply();
	}

	public Integer getInt(String key) {
		return prefs.getInt(key, DEFAULT_INTEGER);
	}

	public Integer getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public void setInt(String key, Integer value) {
		SharedPreferences.Editor editor = prefs.edit();
		// Unboxing a null value here throws NullPointerException.
		editor.putInt(key, value);
		editor.apply();
	}

	public long getLong(String key) {
		return prefs.getLong(key, DEFAULT_LONG);
	}

	public long getLong(String key, long defaultValue) {
		return prefs.getLong(key, defaultValue);
	}

	public void setLong(String key, long value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.apply();
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, DEFAULT_BOOLEAN);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public void setBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	public long parseLong(String key, long defValue) {
		try {
			// A missing key reads as "", which fails to parse and yields defValue, while "42"
			// gives 42. A key stored as a non-string type makes getString throw
			// ClassCastException, which this catch does not cover.
			return Long.parseLong(getString(key));
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	public int parseInt(String key, int defValue) {
		try {
			return Integer.parseInt(getString(key));
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	public double parseDouble(String key, double defValue) {
		try {
			// Accepts forms like "1e3", which parses to 1000.0.
			return Double.parseDouble(getString(key));
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	public void removePreference(String key) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(key);
		editor.apply();
	}

	public boolean hasKey(String key) {
		return prefs.contains(key);
	}

	@SuppressLint({ "CommitPrefEdits", "ApplySharedPref" })
	public void clearAllPreferences() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		// commit writes synchronously, so the cleared file is on disk when this returns.
		editor.commit();
	}

	public Set<String> getStringSet(String key, Set<String> defValues) {
		Set<String> stringSet = prefs.getStringSet(key, defValues);
		// Null only when the key is missing and defValues is null.
		if (stringSet == null) {
			return null;
		}

		// Convert old set to new set so we can modify it
		Set<String> newSet = new HashSet<>(stringSet);
		return newSet;
	}

	public void setStringSet(String key, Set<String> values) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putStringSet(key, values);
		editor.apply();
	}
}
