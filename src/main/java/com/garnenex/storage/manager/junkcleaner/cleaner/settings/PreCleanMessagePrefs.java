package com.garnenex.storage.manager.junkcleaner.cleaner.settings;

/**
 * Common interface to store and retrieve the preferences for showing a pre-clean message before cleaning unused files
 * and/or apps with the junk cleaner.
 */
public interface PreCleanMessagePrefs {
    /**
     * Stores the preference whether a pre-clean message should be shown just before a cleaning operation starts.
     *
     * @param show Whether the message should be shown again
     */
    void setShowPreCleanMessage(boolean show);

    /**
     * Returns whether a pre-clean message should be shown just before a cleaning operation starts.
     *
     * @return Whether the message should be shown
     */
    boolean shouldShowPreCleanMessage();
}
