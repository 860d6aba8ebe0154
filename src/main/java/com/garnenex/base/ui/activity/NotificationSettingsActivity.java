package com.garnenex.base.ui.activity;

import android.os.Bundle;

import com.garnenex.base.ui.fragment.NotificationSettingsFragment;

/**
 * Shows the notification settings of the user preferences.
 */
public class NotificationSettingsActivity extends AbstractPreferenceActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new NotificationSettingsFragment())
                .commit();
    }
}
