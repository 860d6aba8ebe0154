package com.gardania.mediaextractor.document;

import android.content.Context;

import com.gardania.mediaextractor.ExtractListener;
import com.gardania.mediaextractor.backup.BackupHandler;
import com.gardania.mediaextractor.model.MediaItem;
import com.gardania.mediaextractor.utils.BackupDirUtils;
import com.jalrorio.magnetbasics.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Reads one type of content from the device (extract) and writes it back (process). A data type
 * is extracted in batches through its BackupHandler, files are listed from the folders in
 * keyQuota. Each subclass overrides the forms it has.
 */
public abstract class BaseExtractor {
    protected Context context;
    /**
     * The type this extractor handles.
     */
    protected FileInfo.FileType keyDeviceId;
    protected ExtractListener listener;
    /**
     * The folders scanned for files; their paths are cut from the target paths.
     */
    protected ArrayList<String> keyQuota;
    public boolean cancelled = false;
    /**
     * False when the device holds no content of this type.
     */
    public boolean hasEvents = true;

    public BaseExtractor(Context context, FileInfo.FileType type, ExtractListener listener, ArrayList<String> folders) {
        this.context = context;
        this.keyDeviceId = type;
        this.listener = listener;
        this.keyQuota = folders != null ? folders : new ArrayList<String>();
    }

    /**
     * Extracts a data type in batches saved through the handler; returns how many records.
     */
    public long extract(BackupHandler handler) {
        return 0;
    }

    /**
     * Lists the files changed since the date (all when null).
     */
    public Object extract(Date since) {
        return null;
    }

    public Object fetchFiles(Date since) {
        return null;
    }

    public Object queryByDate(Date since) {
        return null;
    }

    /**
     * Called before a restore replays its batches.
     */
    public void begin() {
        cancelled = false;
    }

    /**
     * How many records a batch read back from a backup holds.
     */
    public long count(Object data) {
        return getCount(data);
    }

    public long getCount(Object data) {
        return 0;
    }

    public long getSize(MediaItem item) {
        return 0;
    }

    /**
     * Writes a batch read back from a backup to the device; returns how many records were done.
     */
    public int process(Object data) {
        return save(data);
    }

    public int save(Object data) {
        return saveMessages(data);
    }

    public int saveMessages(Object data) {
        return 0;
    }

    /**
     * Paths not backed up: this app's own files and other apps' private folders.
     */
    protected boolean isIgnoredPath(String path) {
        if (path == null) {
            return true;
        }
        if (path.startsWith(BackupDirUtils.getBaseDir(context))) {
            return true;
        }
        return path.contains(File.separator + "Android" + File.separator + "data" + File.separator)
                || path.contains(File.separator + "Android" + File.separator + "obb" + File.separator);
    }

    /**
     * The path of a found file below the scanned folder it is in, starting with "/"; null when it
     * is in none of them.
     */
    protected String getTargetPath(String path) {
        for (String folder : keyQuota) {
            if (folder == null || folder.length() == 0) {
                continue;
            }
            String root = folder.endsWith(File.separator) ? folder.substring(0, folder.length() - 1) : folder;
            if (path.startsWith(root + File.separator)) {
                return path.substring(root.length());
            }
        }
        return null;
    }
}
