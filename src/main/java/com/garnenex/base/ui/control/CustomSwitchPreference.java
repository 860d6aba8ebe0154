package com.garnenex.base.ui.control;

import android.preference.SwitchPreference;

public class CustomSwitchPreference extends SwitchPreference {

    /**
     * Passes a null context to the platform constructor.
     */
    protected CustomSwitchPreference() {
        super(null);
    }
}
