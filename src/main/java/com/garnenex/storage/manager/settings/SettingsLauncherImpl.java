/*
 * Opens the system's internal storage settings screen through an implicit intent.
 */
package com.garnenex.storage.manager.settings;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Implementation of the SettingsLauncher interface for Android.
 */
public final class SettingsLauncherImpl implements SettingsLauncher {
    private Context context;

    public SettingsLauncherImpl(Context context) {
        this.context = context;
    }

    @Override
    public final void openStorageSettings() {
        Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
        // Needed when the context is not an activity, since starting an activity from such a
        // context without a new task fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }
}
