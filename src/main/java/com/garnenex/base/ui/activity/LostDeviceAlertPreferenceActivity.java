package com.garnenex.base.ui.activity;

import android.os.Bundle;

import com.garvimex.uscellular.android.R;

/**
 * Preference screen for lost device alert options.
 */
public class LostDeviceAlertPreferenceActivity extends AbstractPreferenceActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_developer_alert_lost_device);
    }
}
