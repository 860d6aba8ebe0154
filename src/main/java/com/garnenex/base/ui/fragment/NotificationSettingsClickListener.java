/*
 * Handles a preference click by starting the notification settings activity from the hosting
 * fragment.
 */
package com.garnenex.base.ui.fragment;

import android.content.Intent;
import android.preference.Preference;

import com.garnenex.base.ui.activity.NotificationSettingsActivity;

final class NotificationSettingsClickListener implements Preference.OnPreferenceClickListener {
    final UserPreferenceFragment fragment;

    NotificationSettingsClickListener(UserPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The intent targets the application context, but it is started through the fragment, so
        // it launches from the fragment's activity.
        Intent i = new Intent(fragment.getActivity().getApplicationContext(), NotificationSettingsActivity.class);
        fragment.startActivity(i);
        // True tells the preference framework that the click is consumed.
        return true;
    }
}
