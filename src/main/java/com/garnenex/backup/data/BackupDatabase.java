package com.garnenex.backup.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garnenex.backup.data.dao.CloudFilesDao;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.base.util.Cleanable;

import java.sql.SQLException;

/**
 * Local database of the backup: the files stored in the cloud (cloud_files), from which the space
 * used is summed when backup state comes from the database (DatabaseBackupState).
 */
public final class BackupDatabase extends SQLiteOpenHelper implements Cleanable {
    private static final String NAME = "backup.db";
    private static final int VERSION = 1;
    private static BackupDatabase instance;

    private final CloudFilesDao cloudFilesDao;

    private BackupDatabase(Context context) {
        super(context, NAME, null, VERSION);
        cloudFilesDao = new CloudFilesDao(this);
    }

    public static synchronized BackupDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new BackupDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public CloudFilesDao getCloudFilesDao() {
        return cloudFilesDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + CloudFilesDao.TABLE
                + " (path TEXT PRIMARY KEY, size INTEGER NOT NULL DEFAULT 0, modified INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Forgets the stored cloud files.
     */
    @Override
    public void clean() {
        try {
            cloudFilesDao.deleteAll();
        } catch (SQLException e) {
            CrashReporter.getInstance().logError("Error cleaning the backup database", e);
        }
    }
}
