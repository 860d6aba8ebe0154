/*
 * Stores two independent boolean flags through PreferenceHelper, one for the settings migration
 * and one for initialization. JalrorioSettingsSync reads and sets the migration flag to run its
 * copy only once.
 */
package com.garnenex.backup.jalrorio;

import android.content.Context;

import com.garnenex.common.helper.PreferenceHelper;

public final class MigrationPreferences {

    private final PreferenceHelper prefs;

    private MigrationPreferences(PreferenceHelper prefs) {
        this.prefs = prefs;
    }

    /**
     * Each call wraps a new PreferenceHelper for the given Context.
     */
    public static MigrationPreferences create(Context ctx) {
        return new MigrationPreferences(new PreferenceHelper(ctx));
    }

    public boolean isMigrated() {
        return prefs.getBoolean("jalrorio_migration_pref");
    }

    public void markMigrated() {
        prefs.setBoolean("jalrorio_migration_pref", true);
    }

    /**
     * Clearing this flag lets JalrorioSettingsSync copy settings again on the next update.
     */
    public void clearMigrated() {
        prefs.setBoolean("jalrorio_migration_pref", false);
    }

    public boolean isInitialized() {
        return prefs.getBoolean("jalrorio_initialization_pref");
    }

    /**
     * Unlike the migration flag, this one has no method here to clear it.
     */
    public void markInitialized() {
        prefs.setBoolean("jalrorio_initialization_pref", true);
    }

}
