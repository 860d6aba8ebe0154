package com.garnenex.batteryboost.preferences;

import android.content.Context;

import com.garnenex.common.helper.PreferenceHelper;

public final class BoostPreferences {
    /**
     * All boost flags live in the preference file named "boost".
     */
    private PreferenceHelper prefs;

    /**
     * Creates a Battery Boost Preferences object.
     *
     * @param context The context to use when opening the boost preferences.
     */
    public BoostPreferences(Context context) {
        prefs = new PreferenceHelper(context, "boost");
    }

    /**
     * Mark that the user has seen the WiFi Attention dialog.
     */
    public final void markWifiAttentionShown() {
        // Once set, nothing in this class clears the flag again.
        prefs.setBoolean("wifi_attention_shown", true);
    }

    /**
     * Check whether the user has seen the WiFi Attention dialog.
     *
     * @return true if the WiFi Attention dialog has been shown, false otherwise.
     */
    public final boolean isWifiAttentionShown() {
        // Reads the same key that markWifiAttentionShown writes.
        return prefs.getBoolean("wifi_attention_shown");
    }
}
