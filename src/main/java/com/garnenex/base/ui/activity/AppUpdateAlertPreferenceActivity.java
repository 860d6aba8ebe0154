/*
 * Shows the app-update alert preferences screen loaded from its XML resource.
 */
package com.garnenex.base.ui.activity;

import android.os.Bundle;

import com.garvimex.uscellular.android.R;

public class AppUpdateAlertPreferenceActivity extends AbstractPreferenceActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_developer_alert_app_update);
    }
}
