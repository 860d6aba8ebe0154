/*
 * Persists the single "region_selection" flag through a PreferenceHelper built from the given
 * context. The flag reads as false until it has been written.
 */
package com.garnenex.tmobile.regionselection.data;

import android.content.Context;

import com.garnenex.common.helper.PreferenceHelper;

public final class RegionPreferences {
    private final PreferenceHelper preferences;

    private RegionPreferences(PreferenceHelper helper) {
        preferences = helper;
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance.
     */
    public static RegionPreferences create(Context context) {
        return new RegionPreferences(new PreferenceHelper(context));
    }

    public final void setRegionSelected(boolean value) {
        preferences.setBoolean("region_selection", true);
    }

    public final boolean isRegionSelected() {
        return preferences.getBoolean("region_selection", false);
    }
}
