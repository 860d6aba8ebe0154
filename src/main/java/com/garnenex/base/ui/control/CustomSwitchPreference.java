package com.garnenex.base.ui.control;

import android.content.Context;
import android.preference.SwitchPreference;

public class CustomSwitchPreference extends SwitchPreference {

    /**
     * Passes the subclass's context on to the platform constructor, which reads its styles.
     */
    protected CustomSwitchPreference(Context context) {
        super(context);
    }
}
