package com.garnenex.backup.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;

/**
 * The files stored in the cloud backup, one row per file with its size in bytes.
 */
public final class CloudFilesDao {
    public static final String TABLE = "cloud_files";

    private final SQLiteOpenHelper helper;

    public CloudFilesDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * Total size of the stored files in bytes; 0 when there are none.
     */
    public long getDataUsed() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COALESCE(SUM(size), 0) FROM " + TABLE, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
        }
    }

    public void deleteAll() throws SQLException {
        try {
            helper.getWritableDatabase().delete(TABLE, null, null);
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }
}
