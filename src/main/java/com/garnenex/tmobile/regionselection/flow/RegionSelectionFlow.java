/*
 * Runs once a region has been chosen: it navigates to settings and then marks region selection as
 * done in RegionPreferences.
 */
package com.garnenex.tmobile.regionselection.flow;

import android.app.Activity;
import android.content.Context;

import com.garnenex.registration.auto.navigation.Navigator;
import com.garnenex.registration.auto.navigation.NavigatorImpl;
import com.garnenex.tmobile.regionselection.data.RegionPreferences;

public final class RegionSelectionFlow {
    private Navigator registration;
    private RegionPreferences preferences;

    public RegionSelectionFlow(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        registration = new NavigatorImpl((Activity)context);
        preferences = RegionPreferences.create(context);
    }

    public final void start(){
        registration.navigateToSettings();
        preferences.setRegionSelected(true);
    }
}
