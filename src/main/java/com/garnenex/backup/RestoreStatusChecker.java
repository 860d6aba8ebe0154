/*
 * Reports whether a restore is running, asking the plugin only after backup setup has been
 * recorded in MigrationPreferences.
 */
package com.garnenex.backup;

import android.content.Context;

import com.jalrorio.mobilemagnet.HLMobileMagnetPlugin;
import com.garnenex.backup.jalrorio.MigrationPreferences;

public final class RestoreStatusChecker {
    private final HLMobileMagnetPlugin magnet;
    private final MigrationPreferences backupStatus;

    private RestoreStatusChecker(final MigrationPreferences backupStatus,
                                 final HLMobileMagnetPlugin magnet) {

        this.magnet = magnet;
        this.backupStatus = backupStatus;
    }

    public RestoreStatusChecker(final Context context) {
        this(
                MigrationPreferences.create(context),
                new HLMobileMagnetPlugin(context)
        );
    }

    public final boolean isRestoreInProgress() {

        // Because of short-circuit evaluation, IsRestoreRunning is not called until the
        // initialized flag is set.
        return backupStatus.isInitialized() && magnet.IsRestoreRunning();
    }
}
