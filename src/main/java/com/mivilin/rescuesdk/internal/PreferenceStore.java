package com.mivilin.rescuesdk.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes one private preferences file named with the fixed prefix.
 */
public class PreferenceStore {

    private static final String PREFIX = "com.mivilin.rescuesdk.";

    private Context context;
    private String prefsName;

    public PreferenceStore(Context context, String prefsName) {
        this.context = context;
        // prefsName always gets the prefix, so it is never null here and the default-preferences
        // branch is never taken.
        this.prefsName = PREFIX + prefsName;
    }

    SharedPreferences getPreferences() {
        if (prefsName == null) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        SharedPreferences prefs = getPreferences();

        // The contains check returns defaultValue for a missing key without asking the typed
        // getter.
        if (!prefs.contains(name)) {
            return defaultValue;
        }

        return prefs.getBoolean(name, defaultValue);
    }

    public int getInt(String name, int defaultValue) {
        SharedPreferences prefs = getPreferences();

        if (!prefs.contains(name)) {
            return defaultValue;
        }

        return prefs.getInt(name, defaultValue);
    }

    public String getString(String name, String defaultValue) {
        SharedPreferences prefs = getPreferences();

        if (!prefs.contains(name)) {
            return defaultValue;
        }

        return prefs.getString(name, defaultValue);
    }

    public void putBoolean(String name, boolean value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(name, value);
        // apply writes asynchronously; reads through the same preferences object see the new value
        // at once.
        editor.apply();
    }

    public void putInt(String name, int value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(name, value);
        editor.apply();
    }

    public void putString(String name, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(name, value);
        editor.apply();
    }

}
