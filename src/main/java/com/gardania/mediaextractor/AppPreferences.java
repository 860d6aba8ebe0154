package com.gardania.mediaextractor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.gardania.mediaextractor.backup.BackupHandler;
import com.gardania.mediaextractor.constant.ExtractErrorCode;
import com.gardania.mediaextractor.document.BaseExtractor;
import com.gardania.mediaextractor.document.CalendarExtractor;
import com.gardania.mediaextractor.document.CallLogExtractor;
import com.gardania.mediaextractor.document.ContactsExtractor;
import com.gardania.mediaextractor.document.DocumentExtractor;
import com.gardania.mediaextractor.document.MmsExtractor;
import com.gardania.mediaextractor.document.SmsExtractor;
import com.gardania.mediaextractor.document.WallpaperExtractor;
import com.gardania.mediaextractor.utils.DateUtils;
import com.gardania.mediaextractor.utils.StorageUtils;
import com.jalrorio.magnetbasics.FileInfo;
import com.jalrorio.magnetbasics.FileInfo.FileType;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The extraction engine: the permissions each content type needs, listing the device's files of
 * a type, packaging a data type (events, MMS, ...) into a data file, and writing downloaded data
 * files back into the device. Results go to the ExtractListener. Extractions run one after the
 * other on a worker thread, restores on their own thread.
 */
public class AppPreferences {
    /**
     * Request code of the permission requests.
     */
    public static final int PERMISSIONS_REQUEST = 7001;
    private static final String PREFS = "extractor_permissions";

    private static AppPreferences instance;

    private final Context context;
    private ExtractListener listener;

    private final ExecutorService extractions = Executors.newSingleThreadExecutor();
    private final AtomicInteger pendingExtractions = new AtomicInteger();
    /**
     * Raised by stopExtraction and reset, so that extractions queued before are dropped.
     */
    private volatile int generation = 0;
    private volatile BackupHandler currentHandler;
    private volatile BaseExtractor currentExtractor;

    private volatile boolean cancelled = false;
    private volatile boolean finished = false;
    private volatile boolean restoring = false;
    private Thread restoreThread;

    private AppPreferences(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The engine, now reporting to listener.
     */
    public static synchronized AppPreferences getInstance(Context context, ExtractListener listener) {
        AppPreferences prefs = getInstance(context);
        prefs.listener = listener;
        return prefs;
    }

    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    // ------------------------------------------------------------------ permissions

    /**
     * The runtime permissions reading and restoring a type needs.
     */
    public static String[] getPermissions(FileType type) {
        switch (type) {
            case CONTACTS:
                return new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
            case EVENTS:
                return new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
            case CALLOG:
                return new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG};
            case SMS:
                return new String[]{Manifest.permission.READ_SMS};
            case MMS:
                return MmsExtractor.getPermissions();
            case PHOTO:
            case VIDEO:
            case MUSIC:
            case DOCUMENT:
            case WALLPAPER:
            case APK:
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            default:
                return new String[0];
        }
    }

    public boolean hasPermission(FileType type) {
        for (String permission : getPermissions(type)) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean checkPermissions(FileType type) {
        return hasPermission(type);
    }

    public boolean isAllowed(FileType type) {
        return hasPermission(type);
    }

    /**
     * Asks for the permissions the types lack. Returns false, asking nothing, when one of them was
     * refused for good (asked before and no longer askable), so that only the system settings
     * can grant it.
     */
    public static boolean requestPermissions(Activity activity, List<FileType> types) {
        Set<String> missing = new LinkedHashSet<String>();
        for (FileType type : types) {
            for (String permission : getPermissions(type)) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        SharedPreferences asked = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (String permission : missing) {
            if (asked.getBoolean(permission, false)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return false;
            }
        }
        SharedPreferences.Editor editor = asked.edit();
        for (String permission : missing) {
            editor.putBoolean(permission, true);
        }
        editor.apply();
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), PERMISSIONS_REQUEST);
        return true;
    }

    public static boolean checkPermissions(Activity activity, List<FileType> types) {
        return requestPermissions(activity, types);
    }

    // ------------------------------------------------------------------ extraction

    /**
     * Readies the engine for a new backup.
     */
    public void prepare() {
        generation++;
        cancelled = false;
        finished = false;
    }

    /**
     * Lists the device's files of a file type (photos, videos, music, documents, apps) changed
     * since the date, all when it is null; the list comes to GotFileList.
     */
    public void extractSince(final FileType type, final Date since) {
        submit(new Runnable() {
            @Override
            public void run() {
                listFiles(type, since);
            }
        });
    }

    public void extract(FileType type, Date since) {
        extractSince(type, since);
    }

    public void getFileList(FileType type, Date since) {
        extractSince(type, since);
    }

    /**
     * Packages a data type (contacts, events, ...) into its data file; the file comes to
     * CreatedDataFile.
     */
    public void extract(final FileType type) {
        submit(new Runnable() {
            @Override
            public void run() {
                packageType(type);
            }
        });
    }

    public boolean isExtracting() {
        return pendingExtractions.get() > 0;
    }

    /**
     * Drops the queued extractions and stops the running one.
     */
    public void stopExtraction() {
        generation++;
        BackupHandler handler = currentHandler;
        if (handler != null) {
            handler.cancelled = true;
        }
        BaseExtractor extractor = currentExtractor;
        if (extractor != null) {
            extractor.cancelled = true;
        }
    }

    private void submit(final Runnable task) {
        final int submitted = generation;
        pendingExtractions.incrementAndGet();
        extractions.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (submitted == generation) {
                        task.run();
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.reportError("Extraction failed", e);
                    }
                } finally {
                    currentHandler = null;
                    currentExtractor = null;
                    pendingExtractions.decrementAndGet();
                }
            }
        });
    }

    private void listFiles(FileType type, Date since) {
        if (listener == null) {
            return;
        }
        if (!hasPermission(type)) {
            listener.GotFileList(type, new Vector<FileInfo>(), ExtractErrorCode.EC_GENERAL_FAILURE);
            return;
        }
        Vector<FileInfo> files;
        switch (type) {
            case PHOTO:
                files = listMedia(type, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, since);
                break;
            case VIDEO:
                files = listMedia(type, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, since);
                break;
            case MUSIC:
                files = listMedia(type, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, since);
                break;
            case DOCUMENT:
                files = listDocuments(since);
                break;
            case APK:
                files = listApps(since);
                break;
            default:
                files = null;
                break;
        }
        if (files == null) {
            listener.GotFileList(type, new Vector<FileInfo>(), ExtractErrorCode.EC_GENERAL_FAILURE);
        } else if (cancelled) {
            listener.GotFileList(type, files, ExtractErrorCode.EC_CANCELLED_BY_USER);
        } else {
            listener.GotFileList(type, files, ExtractErrorCode.EC_SUCCESS);
        }
    }

    /**
     * Files of the media store's table; each goes to the cloud under its path below shared storage.
     */
    private Vector<FileInfo> listMedia(FileType type, Uri table, Date since) {
        Vector<FileInfo> files = new Vector<FileInfo>();
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.DATE_MODIFIED};
        String selection = null;
        String[] args = null;
        if (since != null) {
            selection = MediaStore.MediaColumns.DATE_MODIFIED + ">=?";
            args = new String[]{String.valueOf(DateUtils.toUnixSeconds(since))};
        }
        Cursor cursor = context.getContentResolver().query(table, projection, selection, args, null);
        if (cursor == null) {
            return files;
        }
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        try {
            if (cursor.getCount() > 0) {
                listener.ExtractStarted(type, cursor.getCount());
            }
            while (cursor.moveToNext() && !cancelled) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                FileInfo info = new FileInfo();
                info.fileType = type;
                info.path = path;
                info.accessblePath = path;
                info.fileSize = cursor.getLong(1);
                info.lastModified = DateUtils.toNormalizedDate(cursor.getLong(2) * 1000);
                info.targetPath = path.startsWith(root + "/") ? path.substring(root.length()) : path;
                File parent = new File(path).getParentFile();
                info.albumName = parent != null ? "/" + parent.getName() : "";
                files.add(info);
            }
            listener.ExtractProgress(type, files.size());
        } finally {
            cursor.close();
        }
        return files;
    }

    @SuppressWarnings("unchecked")
    private Vector<FileInfo> listDocuments(Date since) {
        ArrayList<String> folders = StorageUtils.getStorageDirectories(context, true);
        DocumentExtractor extractor = new DocumentExtractor(context, FileType.DOCUMENT, listener, folders);
        currentExtractor = extractor;
        Object found = extractor.extract(since);
        Vector<FileInfo> files = new Vector<FileInfo>();
        if (found != null) {
            files.addAll((List<FileInfo>) found);
        }
        return files;
    }

    /**
     * The installed apps' packages, except the system's; each goes to the cloud as
     * "/&lt;package&gt;.apk".
     */
    private Vector<FileInfo> listApps(Date since) {
        Vector<FileInfo> files = new Vector<FileInfo>();
        List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(0);
        listener.ExtractStarted(FileType.APK, apps.size());
        for (ApplicationInfo app : apps) {
            if (cancelled) {
                break;
            }
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || app.sourceDir == null) {
                continue;
            }
            File apk = new File(app.sourceDir);
            if (!apk.exists() || (since != null && apk.lastModified() < since.getTime())) {
                continue;
            }
            FileInfo info = new FileInfo();
            info.fileType = FileType.APK;
            info.path = apk.getAbsolutePath();
            info.accessblePath = info.path;
            info.fileSize = apk.length();
            info.lastModified = DateUtils.toNormalizedDate(apk.lastModified());
            info.targetPath = "/" + app.packageName + ".apk";
            files.add(info);
        }
        listener.ExtractProgress(FileType.APK, files.size());
        return files;
    }

    /**
     * The extractor that reads and writes a data type, or null for a type none is written for.
     */
    private BaseExtractor createExtractor(FileType type) {
        switch (type) {
            case EVENTS:
                return new CalendarExtractor(context, type, listener, new ArrayList<String>());
            case MMS:
                return new MmsExtractor(context, type, listener, new ArrayList<String>());
            case CONTACTS:
                return new ContactsExtractor(context, type, listener, new ArrayList<String>());
            case CALLOG:
                return new CallLogExtractor(context, type, listener, new ArrayList<String>());
            case SMS:
                return new SmsExtractor(context, type, listener, new ArrayList<String>());
            case WALLPAPER:
                return new WallpaperExtractor(context, type, listener, new ArrayList<String>());
            default:
                return null;
        }
    }

    private void packageType(FileType type) {
        if (listener == null) {
            return;
        }
        if (!hasPermission(type)) {
            listener.CreatedDataFile(type, null, 0, ExtractErrorCode.EC_GENERAL_FAILURE);
            return;
        }
        BackupHandler handler = BackupHandler.createHandler(context, type);
        BaseExtractor extractor = handler != null ? createExtractor(type) : null;
        if (extractor == null) {
            listener.GotDataCount(type, 0, ExtractErrorCode.EC_NO_DATA_IN_FILE);
            listener.CreatedDataFile(type, null, 0, ExtractErrorCode.EC_NO_DATA_IN_FILE);
            return;
        }
        currentHandler = handler;
        currentExtractor = extractor;
        long count = extractor.extract(handler);
        if (cancelled || handler.cancelled || extractor.cancelled) {
            listener.CreatedDataFile(type, null, 0, ExtractErrorCode.EC_CANCELLED_BY_USER);
            return;
        }
        listener.GotDataCount(type, (int) count, ExtractErrorCode.EC_SUCCESS);
        FileInfo file = handler.packageData(listener, type, count);
        if (file == null) {
            listener.CreatedDataFile(type, null, 0, handler.cancelled ? ExtractErrorCode.EC_CANCELLED_BY_USER : ExtractErrorCode.EC_GENERAL_FAILURE);
        } else {
            file.accessblePath = file.path;
            listener.CreatedDataFile(type, file, (int) count, ExtractErrorCode.EC_SUCCESS);
        }
    }

    // ------------------------------------------------------------------ restore

    /**
     * Writes into the device, one after the other, the downloaded data files the listener hands
     * out (GetNextRestoreFile), then reports RestoreBatchFinished.
     */
    public synchronized void start() {
        if (isRunning() || listener == null) {
            return;
        }
        restoreThread = new Thread(new Runnable() {
            @Override
            public void run() {
                FileInfo details = new FileInfo();
                while (!cancelled && nextRestoreFile(details)) {
                    restoreFile(details);
                    details = new FileInfo();
                }
                listener.RestoreBatchFinished(cancelled ? ExtractErrorCode.EC_CANCELLED_BY_USER : ExtractErrorCode.EC_SUCCESS);
            }
        }, "restore");
        restoreThread.start();
    }

    /**
     * The next downloaded file to write. With none left the restore ends at once, so that a start
     * for a file downloaded meanwhile begins a new restore instead of being dropped.
     */
    private synchronized boolean nextRestoreFile(FileInfo details) {
        if (listener.GetNextRestoreFile(details)) {
            return true;
        }
        restoreThread = null;
        return false;
    }

    private void restoreFile(FileInfo details) {
        BackupHandler handler = BackupHandler.createHandler(context, details.fileType);
        BaseExtractor extractor = handler != null ? createExtractor(details.fileType) : null;
        if (extractor == null || !hasPermission(details.fileType)) {
            listener.RestoreStarted(details, 1);
            listener.RestoreFinished(details, 0, 1, ExtractErrorCode.EC_GENERAL_FAILURE);
            return;
        }
        currentHandler = handler;
        currentExtractor = extractor;
        try {
            handler.restore(extractor, details, listener);
        } finally {
            currentHandler = null;
            currentExtractor = null;
        }
    }

    public synchronized boolean isRunning() {
        return restoreThread != null && restoreThread.isAlive();
    }

    public void setRestoring(boolean restoring) {
        this.restoring = restoring;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Stops everything: the extractions and the restore.
     */
    public void cancel() {
        cancelled = true;
        stopExtraction();
    }

    /**
     * Drops queued extractions and clears a cancel.
     */
    public void reset() {
        generation++;
        cancelled = false;
    }
}
