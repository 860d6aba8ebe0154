package com.garnenex.storage.manager.settings;

/**
 * Common interface to open system settings screens for storage management.
 */
public interface SettingsLauncher {
    /** Opens the system settings for storage management. */
    void openStorageSettings();
}
