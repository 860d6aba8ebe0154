package com.gardania.mediaextractor.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the backup engine keeps its working files, and whether shared storage can be used.
 */
public final class BackupDirUtils {
    private BackupDirUtils() {
    }

    /**
     * The app's own folder on shared storage when it is mounted, else its internal files folder.
     */
    public static String getBaseDir(Context context) {
        File dir = isStorageAvailable() ? context.getExternalFilesDir(null) : null;
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * The folder where data files are packaged before upload and unpacked before restore; ends
     * with a separator so that file names can be appended.
     */
    public static String getBackupDir(Context context) {
        File dir = new File(getBaseDir(context));
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getBackupDirPath(Context context) {
        return getBaseDir(context);
    }

    /**
     * A folder the cloud library may write its traces and caches to.
     */
    public static String getWritableFolderPath(Context context) {
        return getBaseDir(context);
    }

    /**
     * The folder on shared storage that restored media go to.
     */
    public static File getBackupDir() {
        return new File(getStorageDirectory(), "Backup");
    }

    public static File getStorageDirectory() {
        return Environment.getExternalStorageDirectory();
    }

    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isAvailable() {
        return isStorageAvailable();
    }

    public static boolean isSdCardAvailable() {
        return isStorageAvailable();
    }

    /**
     * Shared storage when mounted, else null.
     */
    public static File getSdCardDir() {
        return isSdCardAvailable() ? getStorageDirectory() : null;
    }

    /**
     * Documents are found by scanning shared storage, so they need it mounted.
     */
    public static boolean isDocumentsSupported() {
        return isStorageAvailable();
    }

    public static boolean isDocumentBackupAvailable() {
        return isDocumentsSupported();
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static void deletePath(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    private static void delete(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
