/*
 * Handles a preference click by building a navigator from the hosting fragment's activity and
 * opening the backup settings screen through it.
 */
package com.garnenex.base.ui.fragment;

import android.preference.Preference;

import com.garnenex.base.ui.activity.ActivityNavigatorFactory;

final class BackupSettingsClickListener implements Preference.OnPreferenceClickListener {
    final UserPreferenceFragment fragment;

    BackupSettingsClickListener(UserPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        ActivityNavigatorFactory.create(fragment.getActivity()).openBackupSettings();
        // Returning true marks the click as handled, so the preference's default click handling
        // does not run.
        return true;
    }
}
