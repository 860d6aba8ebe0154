package com.jalrorio.mediamagnet;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import com.jalrorio.magnetbasics.ErrorStatus;
import com.jalrorio.magnetbasics.FileInfo.FileType;

import java.io.File;
import java.security.SecureRandom;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The engine's own store: the queues of files to back up, download, restore and delete, and the
 * key-value settings of the engine and its cloud back ends. Rows of each queue move from
 * waiting to done (or to an error) as the transfers report.
 */
public class MagnetDatabase {
    private static final String DB_NAME = "mediamagnet.db";
    private static final int DB_VERSION = 1;

    private static final String T_BACKUP = "backup";
    private static final String T_DOWNLOAD = "download";
    private static final String T_RESTORE = "restore";
    private static final String T_DELETE = "deletes";
    private static final String T_KEYVALUE = "keyvalue";

    // backup rows
    private static final int BACKUP_WAITING = 0;
    private static final int BACKUP_RUNNING = 1;
    private static final int BACKUP_DONE = 2;
    private static final int BACKUP_ERROR = 3;
    // download rows
    private static final int DOWNLOAD_WAITING = 0;
    private static final int DOWNLOAD_RUNNING = 1;
    private static final int DOWNLOAD_EXISTS = 4;

    private static final String FILE_COLUMNS = "id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, target_path TEXT, "
            + "accessible_path TEXT, file_id TEXT, file_type INTEGER, file_size INTEGER, last_modified INTEGER";

    private final Context context;
    private final Helper helper;
    private SQLiteDatabase db;

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createBackupTable(db);
            db.execSQL("CREATE TABLE " + T_DOWNLOAD + " (" + FILE_COLUMNS + ", relative_path TEXT, status INTEGER)");
            db.execSQL("CREATE TABLE " + T_RESTORE + " (" + FILE_COLUMNS + ", restored INTEGER)");
            db.execSQL("CREATE TABLE " + T_DELETE + " (" + FILE_COLUMNS + ", deleted INTEGER)");
            db.execSQL("CREATE TABLE " + T_KEYVALUE + " (key TEXT PRIMARY KEY, value TEXT, encrypted INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static void createBackupTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + T_BACKUP + " (" + FILE_COLUMNS
                + ", status INTEGER, error_code INTEGER, retryable INTEGER)");
    }

    public MagnetDatabase(Context context) {
        this.context = context;
        this.helper = new Helper(context);
    }

    public synchronized void Open() {
        if (db == null || !db.isOpen()) {
            db = helper.getWritableDatabase();
        }
    }

    public synchronized void Close() {
        helper.close();
        db = null;
    }

    private SQLiteDatabase db() {
        if (db == null || !db.isOpen()) {
            Open();
        }
        return db;
    }

    // ---------------------------------------------------------------- rows <-> MagnetFileInfo

    private static ContentValues fileValues(MagnetFileInfo info) {
        ContentValues values = new ContentValues();
        values.put("path", info.path);
        values.put("target_path", info.targetPath);
        values.put("accessible_path", info.accessblePath);
        values.put("file_id", info.fileId);
        values.put("file_type", (info.fileType == null ? FileType.UNKNOWN : info.fileType).getValue());
        values.put("file_size", info.fileSize);
        values.put("last_modified", info.lastModified == null ? 0 : info.lastModified.getTime());
        return values;
    }

    private static MagnetFileInfo readFile(Cursor c) {
        MagnetFileInfo info = new MagnetFileInfo();
        info.id = c.getLong(c.getColumnIndexOrThrow("id"));
        info.path = nonNull(c.getString(c.getColumnIndexOrThrow("path")));
        info.targetPath = nonNull(c.getString(c.getColumnIndexOrThrow("target_path")));
        info.accessblePath = nonNull(c.getString(c.getColumnIndexOrThrow("accessible_path")));
        info.fileId = nonNull(c.getString(c.getColumnIndexOrThrow("file_id")));
        info.fileType = FileType.fromInt(c.getInt(c.getColumnIndexOrThrow("file_type")));
        info.fileSize = c.getLong(c.getColumnIndexOrThrow("file_size"));
        info.lastModified = new Date(c.getLong(c.getColumnIndexOrThrow("last_modified")));
        return info;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static String typeArg(FileType type) {
        return String.valueOf(type.getValue());
    }

    /**
     * OTHER and UNKNOWN stand for every type.
     */
    private static boolean allTypes(FileType type) {
        return type == null || type == FileType.OTHER || type == FileType.UNKNOWN;
    }

    private synchronized MagnetFileInfo first(String table, String where, String[] args) {
        Cursor c = db().query(table, null, where, args, null, null, "id", "1");
        try {
            return c.moveToFirst() ? readFile(c) : null;
        } finally {
            c.close();
        }
    }

    private synchronized int count(String table, String where, String[] args) {
        Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + table + (where == null ? "" : " WHERE " + where), args);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    private synchronized long sum(String table, String where, String[] args) {
        Cursor c = db().rawQuery("SELECT SUM(file_size) FROM " + table + " WHERE " + where, args);
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    private synchronized boolean update(String table, ContentValues values, String where, String[] args) {
        db().update(table, values, where, args);
        return true;
    }

    private synchronized boolean delete(String table, String where, String[] args) {
        db().delete(table, where, args);
        return true;
    }

    private static String[] idArg(MagnetFileInfo info) {
        return new String[]{String.valueOf(info.id)};
    }

    // ---------------------------------------------------------------- backup queue

    public synchronized void RecreateBackupTable() {
        db().execSQL("DROP TABLE IF EXISTS " + T_BACKUP);
        createBackupTable(db());
    }

    /**
     * Queues a file for upload; a file already in the queue under the same target path is queued
     * again with the new details.
     */
    public synchronized boolean AddFileForBackup(MagnetFileInfo info) {
        db().delete(T_BACKUP, "target_path=?", new String[]{nonNull(info.targetPath)});
        ContentValues values = fileValues(info);
        values.put("status", BACKUP_WAITING);
        values.put("error_code", 0);
        values.put("retryable", 0);
        return db().insert(T_BACKUP, null, values) != -1;
    }

    public int BackupCount() {
        return count(T_BACKUP, "status=?", new String[]{String.valueOf(BACKUP_WAITING)});
    }

    public int BackupCount(FileType type) {
        return count(T_BACKUP, "status=? AND file_type=?", new String[]{String.valueOf(BACKUP_WAITING), typeArg(type)});
    }

    public MagnetFileInfo GetNextFileToBackup() {
        return first(T_BACKUP, "status=?", new String[]{String.valueOf(BACKUP_WAITING)});
    }

    public boolean MarkFileAsBackingUp(MagnetFileInfo info) {
        ContentValues values = new ContentValues();
        values.put("status", BACKUP_RUNNING);
        return update(T_BACKUP, values, "id=?", idArg(info));
    }

    /**
     * errorCode is an ErrorStatus.ErrorCode number; 0 marks the file backed up, anything else an
     * error that MarkNeedsRetryAsPreparing queues again when retryable.
     */
    public boolean MarkFileAsBackedUp(MagnetFileInfo info, int errorCode, boolean retryable) {
        ContentValues values = new ContentValues();
        values.put("status", errorCode == ErrorStatus.ErrorCode.NoError.getCode() ? BACKUP_DONE : BACKUP_ERROR);
        values.put("error_code", errorCode);
        values.put("retryable", retryable ? 1 : 0);
        return update(T_BACKUP, values, "id=?", idArg(info));
    }

    /**
     * Queues again the files whose upload failed with a retryable error or was left unfinished.
     * Returns how many.
     */
    public synchronized int MarkNeedsRetryAsPreparing() {
        ContentValues values = new ContentValues();
        values.put("status", BACKUP_WAITING);
        values.put("error_code", 0);
        values.put("retryable", 0);
        return db().update(T_BACKUP, values, "(status=? AND retryable=1) OR status=?",
                new String[]{String.valueOf(BACKUP_ERROR), String.valueOf(BACKUP_RUNNING)});
    }

    /**
     * Queues again the files of one type whose upload failed for lack of network.
     */
    public boolean UpdateNetworkErrorBackupRowsByType(FileType type) {
        ContentValues values = new ContentValues();
        values.put("status", BACKUP_WAITING);
        values.put("error_code", 0);
        values.put("retryable", 0);
        return update(T_BACKUP, values, "status=? AND error_code=? AND file_type=?", new String[]{
                String.valueOf(BACKUP_ERROR), String.valueOf(ErrorStatus.ErrorCode.NetworkError.getCode()), typeArg(type)});
    }

    public boolean DeleteBackupRows() {
        return delete(T_BACKUP, null, null);
    }

    public boolean DeleteBackupRowsByType(FileType type) {
        return delete(T_BACKUP, "file_type=?", new String[]{typeArg(type)});
    }

    public void DeleteBackedUpRows() {
        delete(T_BACKUP, "status=?", new String[]{String.valueOf(BACKUP_DONE)});
    }

    /**
     * Bytes still waiting to be uploaded.
     */
    public long GetTotalBackupSize() {
        return sum(T_BACKUP, "status=?", new String[]{String.valueOf(BACKUP_WAITING)});
    }

    public long GetBackupSizeByType(FileType type) {
        return sum(T_BACKUP, "status=? AND file_type=?", new String[]{String.valueOf(BACKUP_WAITING), typeArg(type)});
    }

    /**
     * The target path and error of each failed upload of one type, one a line.
     */
    public synchronized StringBuilder GetErrorsString(FileType type) {
        StringBuilder sb = new StringBuilder();
        Cursor c = db().query(T_BACKUP, new String[]{"target_path", "error_code"}, "status=? AND file_type=?",
                new String[]{String.valueOf(BACKUP_ERROR), typeArg(type)}, null, null, "id");
        try {
            while (c.moveToNext()) {
                sb.append(c.getString(0)).append(" (").append(ErrorStatus.fromInt(c.getInt(1)).code).append(")\n");
            }
        } finally {
            c.close();
        }
        return sb;
    }

    /**
     * Failed uploads counted by type and error, as "TYPE:Error=count|" for each pair.
     */
    public synchronized StringBuilder GetErrorsStats() {
        StringBuilder sb = new StringBuilder();
        Cursor c = db().rawQuery("SELECT file_type, error_code, COUNT(*) FROM " + T_BACKUP
                + " WHERE status=? GROUP BY file_type, error_code ORDER BY file_type, error_code",
                new String[]{String.valueOf(BACKUP_ERROR)});
        try {
            while (c.moveToNext()) {
                sb.append(FileType.fromInt(c.getInt(0))).append(':').append(ErrorStatus.fromInt(c.getInt(1)).code)
                        .append('=').append(c.getInt(2)).append('|');
            }
        } finally {
            c.close();
        }
        return sb;
    }

    // ---------------------------------------------------------------- download queue

    /**
     * relativePath is the file's path below its type folder in the cloud.
     */
    public synchronized boolean AddFileForDownload(MagnetFileInfo info, String relativePath) {
        ContentValues values = fileValues(info);
        values.put("relative_path", relativePath);
        values.put("status", DOWNLOAD_WAITING);
        return db().insert(T_DOWNLOAD, null, values) != -1;
    }

    /**
     * Records a file that is already on the device and so is not downloaded.
     */
    public synchronized boolean AddFileForAlreadyExists(MagnetFileInfo info) {
        ContentValues values = fileValues(info);
        values.put("relative_path", info.targetPath);
        values.put("status", DOWNLOAD_EXISTS);
        return db().insert(T_DOWNLOAD, null, values) != -1;
    }

    public void ClearDownloadTables() {
        delete(T_DOWNLOAD, null, null);
    }

    public int DownloadCount(FileType type) {
        if (allTypes(type)) {
            return count(T_DOWNLOAD, "status=?", new String[]{String.valueOf(DOWNLOAD_WAITING)});
        }
        return count(T_DOWNLOAD, "status=? AND file_type=?", new String[]{String.valueOf(DOWNLOAD_WAITING), typeArg(type)});
    }

    public MagnetFileInfo GetNextFileToDownload(FileType type) {
        if (allTypes(type)) {
            return first(T_DOWNLOAD, "status=?", new String[]{String.valueOf(DOWNLOAD_WAITING)});
        }
        return first(T_DOWNLOAD, "status=? AND file_type=?", new String[]{String.valueOf(DOWNLOAD_WAITING), typeArg(type)});
    }

    public boolean MarkFileAsDownloading(MagnetFileInfo info) {
        ContentValues values = new ContentValues();
        values.put("status", DOWNLOAD_RUNNING);
        return update(T_DOWNLOAD, values, "id=?", idArg(info));
    }

    /**
     * A download failed when its local file is missing or not of the size listed in the cloud.
     */
    private static boolean downloadFailed(MagnetFileInfo info) {
        File file = new File(info.targetPath);
        return !file.exists() || file.length() != info.fileSize;
    }

    /**
     * Failed downloads counted by type, as "TYPE=count|" for each type.
     */
    public synchronized StringBuilder GetDownloadErrorsStats() {
        int[] counts = new int[FileType.values().length];
        Cursor c = db().query(T_DOWNLOAD, null, "status=?", new String[]{String.valueOf(DOWNLOAD_RUNNING)},
                null, null, "id");
        try {
            while (c.moveToNext()) {
                MagnetFileInfo info = readFile(c);
                if (downloadFailed(info)) {
                    counts[info.fileType.ordinal()]++;
                }
            }
        } finally {
            c.close();
        }
        StringBuilder sb = new StringBuilder();
        for (FileType type : FileType.values()) {
            if (counts[type.ordinal()] > 0) {
                sb.append(type).append('=').append(counts[type.ordinal()]).append('|');
            }
        }
        return sb;
    }

    public synchronized void DeleteDownloadErrorRows() {
        Cursor c = db().query(T_DOWNLOAD, null, "status=?", new String[]{String.valueOf(DOWNLOAD_RUNNING)},
                null, null, "id");
        try {
            while (c.moveToNext()) {
                MagnetFileInfo info = readFile(c);
                if (downloadFailed(info)) {
                    db().delete(T_DOWNLOAD, "id=?", idArg(info));
                }
            }
        } finally {
            c.close();
        }
    }

    // ---------------------------------------------------------------- restore queue

    public synchronized void AddFileForRestore(MagnetFileInfo info) {
        ContentValues values = fileValues(info);
        values.put("restored", 0);
        db().insert(T_RESTORE, null, values);
    }

    public MagnetFileInfo GetNextFileToRestore() {
        return first(T_RESTORE, "restored=0", null);
    }

    public void MarkFileAsRestored(MagnetFileInfo info) {
        ContentValues values = new ContentValues();
        values.put("restored", 1);
        update(T_RESTORE, values, "id=?", idArg(info));
    }

    public boolean DeleteAllRestoreRows() {
        return delete(T_RESTORE, null, null);
    }

    public boolean DeleteRestoreRowsByType(FileType type) {
        return delete(T_RESTORE, "file_type=?", new String[]{typeArg(type)});
    }

    // ---------------------------------------------------------------- delete queue

    public synchronized void AddFileForDelete(MagnetFileInfo info) {
        ContentValues values = fileValues(info);
        values.put("deleted", 0);
        db().insert(T_DELETE, null, values);
    }

    public MagnetFileInfo GetNextFileToDelete() {
        return first(T_DELETE, "deleted=0", null);
    }

    public void MarkFileAsDeleted(MagnetFileInfo info) {
        ContentValues values = new ContentValues();
        values.put("deleted", 1);
        update(T_DELETE, values, "id=?", idArg(info));
    }

    public int DeleteCount() {
        return count(T_DELETE, "deleted=0", null);
    }

    public boolean DeleteAllDeleteRows() {
        return delete(T_DELETE, null, null);
    }

    // ---------------------------------------------------------------- key-value settings

    public boolean putKeyValue(String key, String value) {
        return put(key, value, false);
    }

    /**
     * Kept encrypted (AES) with a key made for this installation and kept in its private
     * preferences.
     */
    public boolean putEncryptedKeyValue(String key, String value) {
        String encrypted = encrypt(value == null ? "" : value);
        return encrypted != null && put(key, encrypted, true);
    }

    private synchronized boolean put(String key, String value, boolean encrypted) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        values.put("encrypted", encrypted ? 1 : 0);
        return db().insertWithOnConflict(T_KEYVALUE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /**
     * An absent key gives "".
     */
    public synchronized String getKeyValue(String key) {
        Cursor c = db().query(T_KEYVALUE, new String[]{"value", "encrypted"}, "key=?", new String[]{key}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return "";
            }
            String value = nonNull(c.getString(0));
            if (c.getInt(1) == 1) {
                String plain = decrypt(value);
                return plain == null ? "" : plain;
            }
            return value;
        } finally {
            c.close();
        }
    }

    public boolean hasKey(String key) {
        return count(T_KEYVALUE, "key=?", new String[]{key}) > 0;
    }

    public boolean deleteKeyValue(String key) {
        return delete(T_KEYVALUE, "key=?", new String[]{key});
    }

    // ---------------------------------------------------------------- value encryption

    private SecretKeySpec secretKey() {
        SharedPreferences prefs = context.getSharedPreferences("mediamagnet_store", Context.MODE_PRIVATE);
        String stored = prefs.getString("value_key", null);
        byte[] key;
        if (stored == null) {
            key = new byte[16];
            new SecureRandom().nextBytes(key);
            prefs.edit().putString("value_key", Base64.encodeToString(key, Base64.NO_WRAP)).commit();
        } else {
            key = Base64.decode(stored, Base64.NO_WRAP);
        }
        return new SecretKeySpec(key, "AES");
    }

    private String encrypt(String value) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(), new IvParameterSpec(iv));
            byte[] data = cipher.doFinal(value.getBytes("UTF-8"));
            byte[] out = new byte[iv.length + data.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(data, 0, out, iv.length, data.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private String decrypt(String value) {
        try {
            byte[] in = Base64.decode(value, Base64.NO_WRAP);
            if (in.length < 16) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey(), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
