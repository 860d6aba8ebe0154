package com.jalrorio.mobilemagnet;

import android.content.Context;

import com.jalrorio.magnetbasics.ErrorStatus;
import com.jalrorio.magnetbasics.FileInfo.FileType;
import com.jalrorio.magnetbasics.MagnetPhoneInfo;
import com.jalrorio.mediamagnet.MagnetDatabase;
import com.jalrorio.mediamagnet.MediaMagnet;
import com.jalrorio.mobilemagnet.BackupTransferCallback.TransferStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counters of a restore (MainActivity.deviceStore), the restore side of BackupProgress. For each
 * type: numX is the number of items to restore, XRestored those restored, XFailed (media) those
 * that failed, XStatus its state; data types also keep XTotal, the count the extractor reported
 * when it finished the type. Byte counts feed the speed and remaining-size estimate.
 */
public class TransferCounters {
    MediaMagnet magnet;
    /** The device whose backup is restored. */
    MagnetPhoneInfo phoneInfo;
    ErrorStatus restoreStatus;
    /** One line per type that lost items, filled by saveResults. */
    String failedItems;

    TransferStatus contactsStatus;
    TransferStatus eventsStatus;
    TransferStatus callLogStatus;
    TransferStatus smsStatus;
    TransferStatus mmsStatus;
    TransferStatus bookmarksStatus;
    TransferStatus photoStatus;
    TransferStatus videoStatus;
    TransferStatus documentStatus;
    TransferStatus musicStatus;
    TransferStatus apkStatus;
    TransferStatus accountsStatus;
    TransferStatus bluetoothStatus;
    TransferStatus wifiStatus;
    TransferStatus localeStatus;
    TransferStatus wallpaperStatus;

    int totalFiles;
    int totalItems;
    int filesRestored;
    int numFailed;
    int numItemsFailed;
    int itemsProcessed;
    int writeErrorCount;

    int numPhotos;
    int photosRestored;
    int photosFailed;
    int numVideos;
    int videosRestored;
    int videosFailed;
    int numDocuments;
    int documentsRestored;
    int documentsFailed;
    int numSongs;
    int songsRestored;
    int songsFailed;
    int numApks;
    int apksCompleted;
    int numContacts;
    int contactsRestored;
    int contactsTotal;
    int numEvents;
    int eventsRestored;
    int eventsTotal;
    int numCallLog;
    int callLogRestored;
    int callLogTotal;
    int numSms;
    int smsRestored;
    int smsTotal;
    int numMms;
    int mmsRestored;
    int mmsTotal;
    int numBookmarks;
    int bookmarksRestored;
    int bookmarksTotal;
    int numAccounts;
    int accountsRestored;
    int accountsTotal;
    int numBluetooth;
    int bluetoothRestored;
    int bluetoothTotal;
    int numWifiSettings;
    int wifiSettingsRestored;
    int wifiSettingsTotal;
    int numLocale;
    int localeRestored;
    int localeTotal;
    int numWallpaper;
    int wallpaperRestored;
    int wallpaperTotal;

    long photosSize;
    long actualPhotosSize;
    long videosSize;
    long actualVideosSize;
    long docsSize;
    long actualDocsSize;
    long musicSize;
    long actualMusicSize;
    long bytesRestored;

    private final Object bytesLock = new Object();
    private double totalBytes;      // bytes listed for download
    private double receivedBytes;   // bytes downloaded so far (a retried file gives its bytes back)
    private long pendingBytes;      // bytes received since the last updateSpeed
    private double speed;           // smoothed bytes per second
    private ExponentialSmoother speedEstimator;

    TransferCounters(MediaMagnet mm) {
        magnet = mm;
        initialize();
    }

    /**
     * Starts every counter, status and estimate from zero.
     */
    void initialize() {
        restoreStatus = new ErrorStatus();
        failedItems = "";

        contactsStatus = TransferStatus.None;
        eventsStatus = TransferStatus.None;
        callLogStatus = TransferStatus.None;
        smsStatus = TransferStatus.None;
        mmsStatus = TransferStatus.None;
        bookmarksStatus = TransferStatus.None;
        photoStatus = TransferStatus.None;
        videoStatus = TransferStatus.None;
        documentStatus = TransferStatus.None;
        musicStatus = TransferStatus.None;
        apkStatus = TransferStatus.None;
        accountsStatus = TransferStatus.None;
        bluetoothStatus = TransferStatus.None;
        wifiStatus = TransferStatus.None;
        localeStatus = TransferStatus.None;
        wallpaperStatus = TransferStatus.None;

        totalFiles = 0;
        totalItems = 0;
        filesRestored = 0;
        numFailed = 0;
        numItemsFailed = 0;
        itemsProcessed = 0;
        writeErrorCount = 0;

        numPhotos = photosRestored = photosFailed = 0;
        numVideos = videosRestored = videosFailed = 0;
        numDocuments = documentsRestored = documentsFailed = 0;
        numSongs = songsRestored = songsFailed = 0;
        numApks = apksCompleted = 0;
        numContacts = contactsRestored = contactsTotal = 0;
        numEvents = eventsRestored = eventsTotal = 0;
        numCallLog = callLogRestored = callLogTotal = 0;
        numSms = smsRestored = smsTotal = 0;
        numMms = mmsRestored = mmsTotal = 0;
        numBookmarks = bookmarksRestored = bookmarksTotal = 0;
        numAccounts = accountsRestored = accountsTotal = 0;
        numBluetooth = bluetoothRestored = bluetoothTotal = 0;
        numWifiSettings = wifiSettingsRestored = wifiSettingsTotal = 0;
        numLocale = localeRestored = localeTotal = 0;
        numWallpaper = wallpaperRestored = wallpaperTotal = 0;

        photosSize = actualPhotosSize = 0;
        videosSize = actualVideosSize = 0;
        docsSize = actualDocsSize = 0;
        musicSize = actualMusicSize = 0;
        bytesRestored = 0;

        synchronized (bytesLock) {
            totalBytes = 0;
            receivedBytes = 0;
            pendingBytes = 0;
            speed = 0;
            speedEstimator = new ExponentialSmoother(0.1);
        }
    }

    /**
     * Fresh counters for the progress screen that shows them.
     */
    void attach(Context context) {
        initialize();
    }

    /** BYTES AND SPEED ESTIMATE **/
    public void addTotalBytes(double bytes) {
        synchronized (bytesLock) {
            totalBytes += bytes;
        }
    }

    /**
     * Bytes received; a negative count takes back the bytes of a download that will be retried.
     */
    public void addRestoreBytes(long bytes) {
        synchronized (bytesLock) {
            receivedBytes += bytes;
            pendingBytes += bytes;
        }
    }

    /**
     * Folds the bytes received over the last interval into the smoothed speed; an interval with
     * no progress keeps the last speed.
     */
    public void updateSpeed(int seconds) {
        synchronized (bytesLock) {
            if (pendingBytes > 0 && seconds > 0) {
                speed = speedEstimator.smooth((double) pendingBytes / seconds);
                pendingBytes = 0;
            }
        }
    }

    public double getEmaSpeed() {
        synchronized (bytesLock) {
            return speed;
        }
    }

    public double getRemainingBytes() {
        synchronized (bytesLock) {
            return Math.max(0, totalBytes - receivedBytes);
        }
    }

    /**
     * Remaining bytes over the smoothed speed; 0 while no speed is known.
     */
    public double getSecondsLeft() {
        double currentSpeed = getEmaSpeed();
        if (currentSpeed <= 0) {
            return 0;
        }
        return getRemainingBytes() / currentSpeed;
    }

    /**
     * At the end of a restore, a run that reported no error but lost files or items is reported
     * as a transfer error.
     */
    public void updateErrorStatus() {
        if (restoreStatus == null) {
            restoreStatus = new ErrorStatus();
        }
        if (restoreStatus.code == ErrorStatus.ErrorCode.NoError && (numFailed > 0 || numItemsFailed > 0)) {
            restoreStatus = new ErrorStatus(ErrorStatus.ErrorCode.TransferError);
        }
    }

    public String getFailedItemsText() {
        return failedItems;
    }

    /**
     * Lists the types that lost items in failedItems and keeps the outcome of the restore in the
     * key-value store.
     */
    public void saveResults(Context context) {
        StringBuilder sb = new StringBuilder();
        appendFailed(context, sb, FileType.PHOTO, photosFailed);
        appendFailed(context, sb, FileType.VIDEO, videosFailed);
        appendFailed(context, sb, FileType.MUSIC, songsFailed);
        appendFailed(context, sb, FileType.DOCUMENT, documentsFailed);
        appendFailed(context, sb, FileType.CONTACTS, contactsStatus == TransferStatus.Error ? Math.max(0, numContacts - contactsRestored) : 0);
        appendFailed(context, sb, FileType.EVENTS, eventsStatus == TransferStatus.Error ? Math.max(0, numEvents - eventsRestored) : 0);
        appendFailed(context, sb, FileType.CALLOG, callLogStatus == TransferStatus.Error ? Math.max(0, numCallLog - callLogRestored) : 0);
        appendFailed(context, sb, FileType.SMS, smsStatus == TransferStatus.Error ? Math.max(0, numSms - smsRestored) : 0);
        appendFailed(context, sb, FileType.MMS, mmsStatus == TransferStatus.Error ? Math.max(0, numMms - mmsRestored) : 0);
        appendFailed(context, sb, FileType.WALLPAPER, wallpaperStatus == TransferStatus.Error ? Math.max(0, numWallpaper - wallpaperRestored) : 0);
        failedItems = sb.toString();

        MagnetDatabase db = MediaMagnet.getDatabaseInstance(context);
        MediaMagnet.PutKeyValue(db, "restoreStatusCode", restoreStatus.code.toString());
        MediaMagnet.PutKeyValue(db, "restoreStatusMsg", restoreStatus.msg);
        MediaMagnet.PutKeyValue(db, "restoreFilesRestored", Integer.toString(filesRestored));
        MediaMagnet.PutKeyValue(db, "restoreNumFailed", Integer.toString(numFailed));
        MediaMagnet.PutKeyValue(db, "restoreItemsFailed", Integer.toString(numItemsFailed));
        MediaMagnet.PutKeyValue(db, "restoreEndDate",
                new SimpleDateFormat("MM/dd/yy h:mm a", Locale.US).format(new Date()));
        MediaMagnet.releaseDatabaseInstance(db);
    }

    private static void appendFailed(Context context, StringBuilder sb, FileType type, int count) {
        if (count <= 0) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('\n');
        }
        sb.append(String.format(context.getString(R.string.hl_failed_items_fmt),
                context.getString(ContentTypeUtils.getFileTypeStringRes(type)), count));
    }
}
