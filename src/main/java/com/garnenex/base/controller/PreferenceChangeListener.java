package com.garnenex.base.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Listener for the event triggered when a client's preferences are changed.
 */
public abstract class PreferenceChangeListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The extras are read as key "key" (string) and key "value" (boolean); a missing boolean
        // reads as false.
        onPreferenceChanged(context, bundle.getString("key"),
                bundle.getBoolean("value"));
    }

    /**
     * Triggered when the value of the preference with the given key is changed.
     *
     * @param context application context
     * @param key preference key
     * @param value preference value
     */
    protected abstract void onPreferenceChanged(Context context,
            String key, boolean value);
}
