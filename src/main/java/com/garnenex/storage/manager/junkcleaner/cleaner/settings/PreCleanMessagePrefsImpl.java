/*
 * Persists the pre-clean message choice as one boolean preference, under a single key that both
 * the setter and the getter use.
 */
package com.garnenex.storage.manager.junkcleaner.cleaner.settings;

import com.garnenex.common.helper.PreferenceHelper;

/**
 * Implementation of the PreCleanMessagePrefs interface which relies on a PreferenceHelper to store the preferences.
 */
public final class PreCleanMessagePrefsImpl implements PreCleanMessagePrefs {
    private PreferenceHelper preferences;

    public PreCleanMessagePrefsImpl(PreferenceHelper preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void setShowPreCleanMessage(boolean show) {
        preferences.setBoolean("should_show_unused_apps_preclean_message", show);
    }

    @Override
    public final boolean shouldShowPreCleanMessage() {
        // Defaults to true, so the message shows until setShowPreCleanMessage(false) has been
        // stored.
        return preferences.getBoolean("should_show_unused_apps_preclean_message", true);
    }
}
