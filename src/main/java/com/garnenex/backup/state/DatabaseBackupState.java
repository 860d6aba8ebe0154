/*
 * Answers backup-state queries from local storage. The core config key-value store holds the
 * backup limit and last-result keys, an options store wrapping that same DAO holds the auto-backup
 * flag, and the backup database's cloud-files table supplies the space used. createFromDatabases
 * builds all four collaborators, which then stay fixed; friendly-name updates do nothing here.
 */
package com.garnenex.backup.state;

import android.content.Context;

import com.garnenex.backup.BackupLimits;
import com.garnenex.backup.data.BackupDatabase;
import com.garnenex.backup.data.dao.CloudFilesDao;
import com.garnenex.backup.settings.BackupOptionsStore;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.util.Maybe;

import java.util.Date;

/**
 * DatabaseBackupState implementation of the BackupState model based on the {@link CoreDatabase}
 */
public final class DatabaseBackupState extends BackupState {

    private final KeyValueDao settings;
    private final BackupOptionsStore backupCache;
    private final CloudFilesDao cloudFiles;
    private final CrashReporter logger;

    @Override
    public void updateFriendlyName() {
        // no op for database state
    }

    private DatabaseBackupState(KeyValueDao settings, BackupOptionsStore backupCache, CloudFilesDao cloudFiles, CrashReporter logger) {
        this.settings = settings;
        this.backupCache = backupCache;
        this.cloudFiles = cloudFiles;
        this.logger = logger;
    }

    /**
     * creates an instance of DatabaseBackupState
     * @param context context used to open the databases
     * @return DatabaseBackupState instance
     */
    public static DatabaseBackupState createFromDatabases(Context context) {
        KeyValueDao settings = CoreDatabase
                .getInstance(context)
                .getConfigDao();
        BackupOptionsStore backupCache = new BackupOptionsStore(settings);
        CloudFilesDao cloudFiles = BackupDatabase
                .getInstance(context)
                .getCloudFilesDao();
        CrashReporter logger = CrashReporter.getInstance();
        return new DatabaseBackupState(settings, backupCache, cloudFiles, logger);
    }

    @Override
    public final long getBackupLimit() {
        // A missing or non-numeric value such as "abc" falls back to BackupLimits.maxBackupBytes
        // and is logged rather than thrown; "1048576" returns 1048576.
        String settingValue = settings.readValue("tenant_backup_limit");
        long backupLimit;
        try {
            backupLimit = Long.parseLong(settingValue);
        } catch (NumberFormatException | NullPointerException ex) {
            backupLimit = BackupLimits.maxBackupBytes;
            logger.logError("Error getting backup limit", ex);
        }
        return backupLimit;
    }

    @Override
    public final void setBackupLimit(long limit) {
        // Stored as a decimal string so that getBackupLimit can parse it back.
        settings.putString("tenant_backup_limit", Long.toString(limit));
    }

    @Override
    public final Date getLastBackup() {
        // The time the last-result key was written serves as the backup date; with no such record
        // the epoch, new Date(0), is returned instead of null.
        Maybe<Date> lastBackupResult = settings.getLastModified("last_backup_result");
        return lastBackupResult.hasValue()? lastBackupResult.getValue(): new Date(0L);
    }

    /**
     * getLastBackupStatus get's the completion state of the last backup
     * @return the backup result status
     */
    @Override
    public final int getLastBackupStatus() {
        int retVal;
        // Boolean.parseBoolean accepts only "true", ignoring case, so "TRUE" gives SUCCESS. Any
        // other stored text, such as "false" or "yes", gives CANCELLED when the
        // last_backup_cancelled flag is set, and FAILED otherwise.
        String value = settings.readValue("last_backup_result");
        if (value == null) {
            // no result recorded
            retVal = Status2.NEVER;
        } else if (!Boolean.parseBoolean(value)) {
            // not completed
            // see if we have a cancelled value
            if (settings.getBoolean("last_backup_cancelled", false)){
                retVal = Status2.CANCELLED;
            } else {
                retVal = Status2.FAILED;
            }

        } else {
            // completed successfully
            retVal = Status2.SUCCESS;
        }
        return retVal;
    }

    @Override
    public final boolean isAutoBackupEnabled() {
        // Auto backup counts as off unless the flag has been stored as on.
        return backupCache.readFlag("new_auto_backup", false);
    }

    @Override
    public final long getDataUsed() {
        return cloudFiles.getDataUsed();
    }

}
