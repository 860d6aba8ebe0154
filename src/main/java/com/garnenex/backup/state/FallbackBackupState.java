/*
 * Stands in for backup state when the native library is absent. The backup limit is still read
 * from and written to the core config store, with the same fallback to
 * BackupLimits.maxBackupBytes. Every other query returns a fixed value meaning no backup data is
 * available.
 */
package com.garnenex.backup.state;

import android.content.Context;

import com.garnenex.backup.BackupLimits;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.base.util.CrashReporter;

import java.util.Date;

/**
 * BackupState used when the native backup library is not present; returns stub values for properties
 */
public final class FallbackBackupState extends BackupState {

    private final KeyValueDao settings;


    private FallbackBackupState(KeyValueDao settings) {
        this.settings = settings;
    }

    /**
     * Public entry point; it opens the config DAO from the context and delegates to the private
     * constructor.
     */
    public FallbackBackupState(Context context) {
        this (
                CoreDatabase
                        .getInstance(context)
                        .getConfigDao()
        );
    }

    @Override
    public final long getBackupLimit() {
        String settingValue = settings.readValue("tenant_backup_limit");
        long backupLimit;
        try {
            backupLimit = Long.parseLong(settingValue);
        } catch (NumberFormatException | NullPointerException ex) {
            backupLimit = BackupLimits.maxBackupBytes;
            CrashReporter.getInstance().logError("Error getting backup limit", ex);
        }
        return backupLimit;
    }

    @Override
    public final void setBackupLimit(long limit) {
        settings.putString("tenant_backup_limit", Long.toString(limit));
    }

    @Override
    public final Date getLastBackup() {
        // Epoch zero rather than null, matching the no-backup date of the database-backed state.
        return new Date(0L);
    }

    /**
     * getLastBackupStatus get's the completion state of the last backup
     *
     * @return the backup result status
     */
    @Override
    public final int getLastBackupStatus() {
        return Status2.UNAVAILABLE;
    }

    @Override
    public final boolean isAutoBackupEnabled() {
        return false;
    }

    @Override
    public final long getDataUsed() {
        return 0L;
    }

    @Override
    public void updateFriendlyName() {
        // no op
    }
}
