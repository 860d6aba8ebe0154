/*
 * Holds the running state of one backup: a transfer status per data category, item and file
 * counters, byte sizes, start and end times, and a throughput estimate. Counters and statuses are
 * package-visible fields that other code sets directly. saveState writes them as strings to the
 * MediaMagnet key-value store, and loadState reads them back under the same keys, so the two
 * methods must change together. buildSummary turns the same fields into a brace-delimited
 * label/value text with localized category names. A separate group of lock-guarded methods tracks
 * bytes still outstanding and a smoothed speed: addProgress feeds both, updateSpeed runs once per
 * interval, and getRemainingTime divides one by the other.
 */
package com.jalrorio.mobilemagnet;

import android.content.Context;

import com.jalrorio.magnetbasics.ErrorStatus;
import com.jalrorio.mediamagnet.MagnetDatabase;
import com.jalrorio.mediamagnet.MagnetType;
import com.jalrorio.mediamagnet.MediaMagnet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BackupProgress {
    /**
     * Backend handle supplied to the constructor; its getBackendType result becomes backupType.
     */
    MediaMagnet magnet;
    /**
     * Outcome of the backup. saveState stores its code through toString plus its msg text, and
     * loadState rebuilds it with ErrorCode.valueOf; an empty stored code makes loadState return
     * false.
     */
    ErrorStatus errorStatus;
    /**
     * Last reported backup event. It is persisted as its integer value under backupStatusEvent,
     * which getLastBackupEvent also reads without loading the rest of the state.
     */
    HLMobileMagnetPlugin.HLBackupEvent backupEvent;
    /**
     * One TransferStatus per data category, all starting at None; buildSummary reports a category
     * as included whenever its status is anything other than None.
     */
    BackupTransferCallback.TransferStatus contactsStatus;
    BackupTransferCallback.TransferStatus eventsStatus;
    BackupTransferCallback.TransferStatus callLogStatus;
    BackupTransferCallback.TransferStatus smsStatus;
    BackupTransferCallback.TransferStatus mmsStatus;
    BackupTransferCallback.TransferStatus bookmarksStatus;
    BackupTransferCallback.TransferStatus photosStatus;
    BackupTransferCallback.TransferStatus videosStatus;
    BackupTransferCallback.TransferStatus documentsStatus;
    BackupTransferCallback.TransferStatus musicStatus;
    BackupTransferCallback.TransferStatus apkStatus;
    BackupTransferCallback.TransferStatus accountsStatus;
    BackupTransferCallback.TransferStatus bluetoothStatus;
    BackupTransferCallback.TransferStatus wifiSettingsStatus;
    BackupTransferCallback.TransferStatus localeStatus;
    BackupTransferCallback.TransferStatus wallpaperStatus;

    /**
     * Item counters. File-based categories have a total, a transferred count and a failed count,
     * while record-based categories have a total and an extracted count. All start at zero and are
     * persisted by saveState.
     */
    int totalFiles;
    int totalFilesTransferred;
    int numFailed;
    int numPhotos;
    int photosTransferred;
    int numPhotosFailed;
    int numVideos;
    int videosTransferred;
    int numVideosFailed;
    int numDocuments;
    int documentsTransferred;
    int numDocumentsFailed;
    int numSongs;
    int songsTransferred;
    int numSongsFailed;
    int numApks;
    int apksTransferred;
    int numApksFailed;
    int numContacts;
    int contactsExtracted;
    int numEvents;
    int eventsExtracted;
    int numCallLog;
    int callLogExtracted;
    int numSms;
    int smsExtracted;
    int numMms;
    int mmsExtracted;
    int numBookmarks;
    int bookmarksExtracted;
    int numAccounts;
    int accountsExtracted;
    int numBluetooth;
    int bluetoothExtracted;
    int numWifiSettings;
    int wifiSettingsExtracted;
    int numLocale;
    int localeExtracted;
    int numWallpaper;
    int wallpaperExtracted;
    int numFilesForDelete;
    int numFilesDeleted;
    int numFailedNoSpace;
    /**
     * Byte sizes per media category, each paired with an actual value. loadState overwrites them
     * only when a stored value exists, so otherwise they keep their prior values.
     */
    long photosSize;
    long actualPhotosSize;
    long videosSize;
    long actualVideosSize;
    long musicSize;
    long actualMusicSize;
    long docsSize;
    long actualDocsSize;

    /**
     * Timestamps kept as text in the MM/dd/yy h:mm a pattern with US locale. They stay empty
     * strings until markStartDate, markEndDate or setEndDate sets them.
     */
    String startDate;
    String endDate;
    MagnetType backupType;
    /**
     * Running byte totals; sentBytes and receivedBytes grow under their own locks through
     * addSentBytes and addReceivedBytes. saveState writes none of these four.
     */
    long reservedBytes;
    long sentBytes;
    long receivedBytes;
    long bytesBackedUp;
    private long pendingProgress;  // the amount of progress in the last interval
    private long transferredBytes; // byte count used for the remaining time estimate; progress is subtracted from it
    private double speed;          // smoothed exponential average
    private boolean active;        // whether backup is in progress
    /**
     * Starts at zero in the constructor and is not part of the saved state.
     */
    int retryCount;

    /**
     * Separate monitors, so updates to unrelated counters do not block one another. addProgress is
     * the one method here that holds two of them: it takes progressLock and then bytesLock inside
     * it.
     */
    Object bytesLock = new Object();
    Object progressLock = new Object();
    Object sentBytesLock = new Object();
    Object receivedBytesLock = new Object();
    Object activeLock = new Object();

    /**
     * Smoother created with factor 0.1; updateSpeed passes each interval's raw rate through it and
     * stores the result in speed.
     */
    private ExponentialSmoother speedEstimator;

    /**
     * Resets every status to None and every counter to zero, then takes the backend type from mm,
     * so mm must not be null. The active flag starts true, so a fresh instance reports an ongoing
     * backup until setActive(false) is called.
     */
    BackupProgress(MediaMagnet mm) {
        magnet = null;
        errorStatus = new ErrorStatus();
        backupEvent = HLMobileMagnetPlugin.HLBackupEvent.UNKNOWN;
        contactsStatus = BackupTransferCallback.TransferStatus.None;
        eventsStatus = BackupTransferCallback.TransferStatus.None;
        callLogStatus = BackupTransferCallback.TransferStatus.None;
        smsStatus = BackupTransferCallback.TransferStatus.None;
        mmsStatus = BackupTransferCallback.TransferStatus.None;
        bookmarksStatus = BackupTransferCallback.TransferStatus.None;
        photosStatus = BackupTransferCallback.TransferStatus.None;
        videosStatus = BackupTransferCallback.TransferStatus.None;
        documentsStatus = BackupTransferCallback.TransferStatus.None;
        musicStatus = BackupTransferCallback.TransferStatus.None;
        apkStatus = BackupTransferCallback.TransferStatus.None;
        accountsStatus = BackupTransferCallback.TransferStatus.None;
        bluetoothStatus = BackupTransferCallback.TransferStatus.None;
        wifiSettingsStatus = BackupTransferCallback.TransferStatus.None;
        localeStatus = BackupTransferCallback.TransferStatus.None;
        wallpaperStatus = BackupTransferCallback.TransferStatus.None;

        totalFiles = 0;
        totalFilesTransferred = 0;
        numFailed = 0;
        numPhotos = 0;
        photosTransferred = 0;
        numPhotosFailed = 0;
        numVideos = 0;
        videosTransferred = 0;
        numVideosFailed = 0;
        numDocuments = 0;
        documentsTransferred = 0;
        numDocumentsFailed = 0;
        numSongs = 0;
        songsTransferred = 0;
        numSongsFailed = 0;
        numApks = 0;
        apksTransferred = 0;
        numApksFailed = 0;
        numContacts = 0;
        contactsExtracted = 0;
        numEvents = 0;
        eventsExtracted = 0;
        numCallLog = 0;
        callLogExtracted = 0;
        numSms = 0;
        smsExtracted = 0;
        numMms = 0;
        mmsExtracted = 0;
        numBookmarks = 0;
        bookmarksExtracted = 0;
        numAccounts = 0;
        accountsExtracted = 0;
        numBluetooth = 0;
        bluetoothExtracted = 0;
        numWifiSettings = 0;
        wifiSettingsExtracted = 0;
        numLocale = 0;
        localeExtracted = 0;
        numWallpaper = 0;
        wallpaperExtracted = 0;
        numFilesForDelete = 0;
        numFilesDeleted = 0;
        numFailedNoSpace = 0;
        photosSize = 0;
        actualPhotosSize = 0;
        videosSize = 0;
        actualVideosSize = 0;
        musicSize = 0;
        actualMusicSize = 0;
        docsSize = 0;
        actualDocsSize = 0;

        startDate = "";
        endDate = "";
        backupType = MagnetType.UNKNOWN;

        reservedBytes = 0l;
        sentBytes = 0l;
        receivedBytes = 0l;
        pendingProgress = 0l;
        transferredBytes = 0;
        speed = 0;
        active = true;
        retryCount = 0;
        magnet = mm;
        // backupType was set to UNKNOWN above and is replaced here by the backend's own type.
        backupType = magnet.getBackendType();
        speedEstimator = new ExponentialSmoother(0.1);
    }

    /**
     * Writes each persisted field as a string key-value pair, then releases the database instance.
     * Keys don't always match field names (contactsStatus is stored as contactStatus, numApks as
     * backupNumAPKs), and loadState must read with the same spellings. Statuses are stored through
     * toString, ints and longs as decimal text.
     */
    public void saveState(Context context) {
        MagnetDatabase db = MediaMagnet.getDatabaseInstance(context);

        MediaMagnet.PutKeyValue(db, "backupStatusCode", errorStatus.code.toString());
        MediaMagnet.PutKeyValue(db, "backupStatusMsg", errorStatus.msg);
        MediaMagnet.PutKeyValue(db, "contactStatus", contactsStatus.toString());
        MediaMagnet.PutKeyValue(db, "eventStatus", eventsStatus.toString());
        MediaMagnet.PutKeyValue(db, "calllogStatus", callLogStatus.toString());
        MediaMagnet.PutKeyValue(db, "smsStatus", smsStatus.toString());
        MediaMagnet.PutKeyValue(db, "mmsStatus", mmsStatus.toString());
        MediaMagnet.PutKeyValue(db, "bookmarkStatus", bookmarksStatus.toString());
        MediaMagnet.PutKeyValue(db, "photoStatus", photosStatus.toString());
        MediaMagnet.PutKeyValue(db, "videoStatus", videosStatus.toString());
        MediaMagnet.PutKeyValue(db, "documentStatus", documentsStatus.toString());
        MediaMagnet.PutKeyValue(db, "musicStatus", musicStatus.toString());
        MediaMagnet.PutKeyValue(db, "apkStatus", apkStatus.toString());
        MediaMagnet.PutKeyValue(db, "accountsStatus", accountsStatus.toString());
        MediaMagnet.PutKeyValue(db, "bluetoothStatus", bluetoothStatus.toString());
        MediaMagnet.PutKeyValue(db, "wifiSettingsStatus", wifiSettingsStatus.toString());
        MediaMagnet.PutKeyValue(db, "localeStatus", localeStatus.toString());
        MediaMagnet.PutKeyValue(db, "wallpaperStatus", wallpaperStatus.toString());

        MediaMagnet.PutKeyValue(db, "totalFiles", Integer.toString(totalFiles));
        MediaMagnet.PutKeyValue(db, "totalFilesTransferred", Integer.toString(totalFilesTransferred));
        MediaMagnet.PutKeyValue(db, "numFailed", Integer.toString(numFailed));
        MediaMagnet.PutKeyValue(db, "numPhotos", Integer.toString(numPhotos));
        MediaMagnet.PutKeyValue(db, "photosTransferred", Integer.toString(photosTransferred));
        MediaMagnet.PutKeyValue(db, "numPhotosFailed", Integer.toString(numPhotosFailed));
        MediaMagnet.PutKeyValue(db, "numVideos", Integer.toString(numVideos));
        MediaMagnet.PutKeyValue(db, "videosTransferred", Integer.toString(videosTransferred));
        MediaMagnet.PutKeyValue(db, "numVideosFailed", Integer.toString(numVideosFailed));
        MediaMagnet.PutKeyValue(db, "numDocuments", Integer.toString(numDocuments));
        MediaMagnet.PutKeyValue(db, "documentsTransferred", Integer.toString(documentsTransferred));
        MediaMagnet.PutKeyValue(db, "numDocumentsFailed", Integer.toString(numDocumentsFailed));
        MediaMagnet.PutKeyValue(db, "numSongs", Integer.toString(numSongs));
        MediaMagnet.PutKeyValue(db, "songsTransferred", Integer.toString(songsTransferred));
        MediaMagnet.PutKeyValue(db, "numSongsFailed", Integer.toString(numSongsFailed));

        MediaMagnet.PutKeyValue(db, "backupNumAPKs", Integer.toString(numApks));
        MediaMagnet.PutKeyValue(db, "apksTransferred", Integer.toString(apksTransferred));
        MediaMagnet.PutKeyValue(db, "backupNumAPKsFailed", Integer.toString(numApksFailed));

        MediaMagnet.PutKeyValue(db, "backupNumContacts", Integer.toString(numContacts));
        MediaMagnet.PutKeyValue(db, "backupContactsExtracted", Integer.toString(contactsExtracted));

        MediaMagnet.PutKeyValue(db, "backupNumEvents", Integer.toString(numEvents));
        MediaMagnet.PutKeyValue(db, "backupEventsExtracted", Integer.toString(eventsExtracted));

        MediaMagnet.PutKeyValue(db, "backupNumCallLog", Integer.toString(numCallLog));
        MediaMagnet.PutKeyValue(db, "backupCallLogExtracted", Integer.toString(callLogExtracted));

        MediaMagnet.PutKeyValue(db, "backupNumSMS", Integer.toString(numSms));
        MediaMagnet.PutKeyValue(db, "backupSmsExtracted", Integer.toString(smsExtracted));

        MediaMagnet.PutKeyValue(db, "backupNumMMS", Integer.toString(numMms));
        MediaMagnet.PutKeyValue(db, "backupMmsExtracted", Integer.toString(mmsExtracted));

        MediaMagnet.PutKeyValue(db, "backupNumBookmarks", Integer.toString(numBookmarks));
        MediaMagnet.PutKeyValue(db, "backupBookmarksExtracted", Integer.toString(bookmarksExtracted));

        MediaMagnet.PutKeyValue(db, "backupNumAccounts", Integer.toString(numAccounts));
        MediaMagnet.PutKeyValue(db, "backupAccountsExtracted", Integer.toString(accountsExtracted));

        MediaMagnet.PutKeyValue(db, "backupNumBluetooth", Integer.toString(numBluetooth));
        MediaMagnet.PutKeyValue(db, "backupBluetoothExtracted", Integer.toString(bluetoothExtracted));

        MediaMagnet.PutKeyValue(db, "backupNumWifiSettings", Integer.toString(numWifiSettings));
        MediaMagnet.PutKeyValue(db, "backupWifiSettingsExtracted", Integer.toString(wifiSettingsExtracted));

        MediaMagnet.PutKeyValue(db, "backupNumLocale", Integer.toString(numLocale));
        MediaMagnet.PutKeyValue(db, "backupLocaleExtracted", Integer.toString(localeExtracted));

        MediaMagnet.PutKeyValue(db, "backupNumWallpaper", Integer.toString(numWallpaper));
        MediaMagnet.PutKeyValue(db, "backupWallpaperExtracted", Integer.toString(wallpaperExtracted));

        MediaMagnet.PutKeyValue(db, "numFilesForDelete", Integer.toString(numFilesForDelete));
        MediaMagnet.PutKeyValue(db, "numFilesDeleted", Integer.toString(numFilesDeleted));
        MediaMagnet.PutKeyValue(db, "numFailedNoSpace", Integer.toString(numFailedNoSpace));

        MediaMagnet.PutKeyValue(db, "backupStartDate", startDate);
        MediaMagnet.PutKeyValue(db, "backupEndDate", endDate);
        // The backend type and the backup event are stored as integer codes rather than names, and
        // loadState decodes them with fromInt.
        MediaMagnet.PutKeyValue(db, "backupCloudType", Integer.toString(backupType.getMediaTypeValue()));

        MediaMagnet.PutKeyValue(db, "backupStatusEvent", Integer.toString(backupEvent.getBackupEventValue()));

        MediaMagnet.PutKeyValue(db, "backupPhotosSize", Long.toString(photosSize));
        MediaMagnet.PutKeyValue(db, "backupActualPhotosSize", Long.toString(actualPhotosSize));
        MediaMagnet.PutKeyValue(db, "backupVideosSize", Long.toString(videosSize));
        MediaMagnet.PutKeyValue(db, "backupActualVideosSize", Long.toString(actualVideosSize));
        MediaMagnet.PutKeyValue(db, "backupMusicSize", Long.toString(musicSize));
        MediaMagnet.PutKeyValue(db, "backupActualMusicSize", Long.toString(actualMusicSize));
        MediaMagnet.PutKeyValue(db, "backupDocsSize", Long.toString(docsSize));
        MediaMagnet.PutKeyValue(db, "backupActualDocsSize", Long.toString(actualDocsSize));

        MediaMagnet.releaseDatabaseInstance(db);
    }

    /**
     * Restores the fields written by saveState and returns true. It returns false at once when no
     * status code is stored, which leaves every field as the constructor set it. Apart from the
     * size keys, each value is parsed without a check: an empty or non-numeric value throws
     * NumberFormatException, and a status text that names no constant throws
     * IllegalArgumentException from valueOf.
     */
    public boolean loadState(Context context) {
        MagnetDatabase db = MediaMagnet.getDatabaseInstance(context);

        String code = MediaMagnet.GetKeyValue(db, "backupStatusCode");
        // An empty status code is taken to mean that no state was ever saved.
        if (code.isEmpty())
            return false;
        errorStatus = new ErrorStatus(ErrorStatus.ErrorCode.valueOf(code), MediaMagnet.GetKeyValue(db, "backupStatusMsg"));
        backupEvent = HLMobileMagnetPlugin.HLBackupEvent.fromInt(Integer.parseInt(MediaMagnet.GetKeyValue(db, "backupStatusEvent")));
        contactsStatus = BackupTransferCallback.TransferStatus.valueOf(MediaMagnet.GetKeyValue(db, "contactStatus"));
        eventsStatus = BackupTransferCallback.TransferStatus.valueOf(MediaMagnet.GetKeyValue(db, "eventStatus"));
        callLogStatus = BackupTransferCallback.TransferStatus.valueOf(MediaMagnet.GetKeyValue(db, "calllogStatus"));
        smsStatus = BackupTransferCallback.TransferStatus.valueOf(MediaMagnet.GetKeyValue(db, "smsStatus"));
        mmsStatus = BackupTransferCallback.TransferStatus.valueOf(MediaMagnet.GetKeyValue(db, "mmsStatus"));
        bookmarksStatus = BackupTransferCallback.TransferStatus.valueOf(MediaMagnet.GetKeyValue(db, "bookmarkStatus"));
        photosStatus = BackupTransferCallback.TransferStatus.valueOf(MediaMagnet.GetKeyValue(db, "photoStatus"));
        videosStatus = BackupTransferCallback.TransferStatus.valueOf(MediaMagnet.GetKeyValue(db, "videoStatus"));
        documentsStatus = BackupTransferCallback.TransferStatus.valueOf(MediaMagnet.GetKeyValue(db, "documentStatus"));
        musicStatus = BackupTransferCallback.TransferStatus.valueOf(MediaMagnet.GetKeyValue(db, "musicStatus"));
        apkStatus = BackupTransferCallback.TransferStatus.valueOf(MediaMagnet.GetKeyValue(db, "apkStatus"));
        accountsStatus = BackupTransferCallback.TransferStatus.valueOf(MediaMagnet.GetKeyValue(db, "accountsStatus"));
        bluetoothStatus = BackupTransferCallback.TransferStatus.valueOf(MediaMagnet.GetKeyValue(db, "bluetoothStatus"));
        wifiSettingsStatus = BackupTransferCallback.TransferStatus.valueOf(MediaMagnet.GetKeyValue(db, "wifiSettingsStatus"));
        localeStatus = BackupTransferCallback.TransferStatus.valueOf(MediaMagnet.GetKeyValue(db, "localeStatus"));
        wallpaperStatus = BackupTransferCallback.TransferStatus.valueOf(MediaMagnet.GetKeyValue(db, "wallpaperStatus"));

        totalFiles = Integer.parseInt(MediaMagnet.GetKeyValue(db, "totalFiles"));
        totalFilesTransferred = Integer.parseInt(MediaMagnet.GetKeyValue(db, "totalFilesTransferred"));
        numFailed = Integer.parseInt(MediaMagnet.GetKeyValue(db, "numFailed"));
        numPhotos = Integer.parseInt(MediaMagnet.GetKeyValue(db, "numPhotos"));
        photosTransferred = Integer.parseInt(MediaMagnet.GetKeyValue(db, "photosTransferred"));
        numPhotosFailed = Integer.parseInt(MediaMagnet.GetKeyValue(db, "numPhotosFailed"));
        numVideos = Integer.parseInt(MediaMagnet.GetKeyValue(db, "numVideos"));
        videosTransferred = Integer.parseInt(MediaMagnet.GetKeyValue(db, "videosTransferred"));
        numVideosFailed = Integer.parseInt(MediaMagnet.GetKeyValue(db, "numVideosFailed"));
        numDocuments = Integer.parseInt(MediaMagnet.GetKeyValue(db, "numDocuments"));
        documentsTransferred = Integer.parseInt(MediaMagnet.GetKeyValue(db, "documentsTransferred"));
        numDocumentsFailed = Integer.parseInt(MediaMagnet.GetKeyValue(db, "numDocumentsFailed"));
        numSongs = Integer.parseInt(MediaMagnet.GetKeyValue(db, "numSongs"));
        songsTransferred = Integer.parseInt(MediaMagnet.GetKeyValue(db, "songsTransferred"));
        numSongsFailed = Integer.parseInt(MediaMagnet.GetKeyValue(db, "numSongsFailed"));

        numApks = Integer.parseInt(MediaMagnet.GetKeyValue(db, "backupNumAPKs"));
        apksTransferred = Integer.parseInt(MediaMagnet.GetKeyValue(db, "apksTransferred"));
        numApksFailed = Integer.parseInt(MediaMagnet.GetKeyValue(db, "backupNumAPKsFailed"));

        numContacts = Integer.parseInt(MediaMagnet.GetKeyValue(db, "backupNumContacts"));
        contactsExtracted = Integer.parseInt(MediaMagnet.GetKeyValue(db, "backupContactsExtracted"));

        numEvents = Integer.parseInt(MediaMagnet.GetKeyValue(db, "backupNumEvents"));
        eventsExtracted = Integer.parseInt(MediaMagnet.GetKeyValue(db, "backupEventsExtracted"));

        numCallLog = Integer.parseInt(MediaMagnet.GetKeyValue(db, "backupNumCallLog"));
        callLogExtracted = Integer.parseInt(MediaMagnet.GetKeyValue(db, "backupCallLogExtracted"));

        numSms = Integer.parseInt(MediaMagnet.GetKeyValue(db, "backupNumSMS"));
        smsExtracted = Integer.parseInt(MediaMagnet.GetKeyValue(db, "backupSmsExtracted"));

        numMms = Integer.parseInt(MediaMagnet.GetKeyValue(db, "backupNumMMS"));
        mmsExtracted = Integer.parseInt(MediaMagnet.GetKeyValue(db, "backupMmsExtracted"));

        numBookmarks = Integer.parseInt(MediaMagnet.GetKeyValue(db, "backupNumBookmarks"));
        bookmarksExtracted = Integer.parseInt(MediaMagnet.GetKeyValue(db, "backupBookmarksExtracted"));

        numAccounts = Integer.parseInt(MediaMagnet.GetKeyValue(db, "backupNumAccounts"));
        accountsExtracted = Integer.parseInt(MediaMagnet.GetKeyValue(db, "backupAccountsExtracted"));

        numBluetooth = Integer.parseInt(MediaMagnet.GetKeyValue(db, "backupNumBluetooth"));
        bluetoothExtracted = Integer.parseInt(MediaMagnet.GetKeyValue(db, "backupBluetoothExtracted"));

        numWifiSettings = Integer.parseInt(MediaMagnet.GetKeyValue(db, "backupNumWifiSettings"));
        wifiSettingsExtracted = Integer.parseInt(MediaMagnet.GetKeyValue(db, "backupWifiSettingsExtracted"));

        numLocale = Integer.parseInt(MediaMagnet.GetKeyValue(db, "backupNumLocale"));
        localeExtracted = Integer.parseInt(MediaMagnet.GetKeyValue(db, "backupLocaleExtracted"));

        numWallpaper = Integer.parseInt(MediaMagnet.GetKeyValue(db, "backupNumWallpaper"));
        wallpaperExtracted = Integer.parseInt(MediaMagnet.GetKeyValue(db, "backupWallpaperExtracted"));

        numFilesForDelete = Integer.parseInt(MediaMagnet.GetKeyValue(db, "numFilesForDelete"));
        numFilesDeleted = Integer.parseInt(MediaMagnet.GetKeyValue(db, "numFilesDeleted"));
        numFailedNoSpace = Integer.parseInt(MediaMagnet.GetKeyValue(db, "numFailedNoSpace"));

        startDate = MediaMagnet.GetKeyValue(db, "backupStartDate");
        endDate = MediaMagnet.GetKeyValue(db, "backupEndDate");
        backupType = MagnetType.fromInt(Integer.parseInt(MediaMagnet.GetKeyValue(db, "backupCloudType")));

        // Size keys are read defensively. When a key is empty the field keeps its current value,
        // for example 0 after construction, instead of failing the whole load.
        String storedSize = MediaMagnet.GetKeyValue(db, "backupPhotosSize");
        if (!storedSize.isEmpty())
            photosSize = Long.parseLong(storedSize);

        storedSize = MediaMagnet.GetKeyValue(db, "backupActualPhotosSize");
        if (!storedSize.isEmpty())
            actualPhotosSize = Long.parseLong(storedSize);

        storedSize = MediaMagnet.GetKeyValue(db, "backupVideosSize");
        if (!storedSize.isEmpty())
            videosSize = Long.parseLong(storedSize);

        storedSize = MediaMagnet.GetKeyValue(db, "backupActualVideosSize");
        if (!storedSize.isEmpty())
            actualVideosSize = Long.parseLong(storedSize);

        storedSize = MediaMagnet.GetKeyValue(db, "backupMusicSize");
        if (!storedSize.isEmpty())
            musicSize = Long.parseLong(storedSize);

        storedSize = MediaMagnet.GetKeyValue(db, "backupActualMusicSize");
        if (!storedSize.isEmpty())
            actualMusicSize = Long.parseLong(storedSize);

        storedSize = MediaMagnet.GetKeyValue(db, "backupDocsSize");
        if (!storedSize.isEmpty())
            docsSize = Long.parseLong(storedSize);

        storedSize = MediaMagnet.GetKeyValue(db, "backupActualDocsSize");
        if (!storedSize.isEmpty())
            actualDocsSize = Long.parseLong(storedSize);

        MediaMagnet.releaseDatabaseInstance(db);
        return true;
    }

    /**
     * Stamps the current time to the minute. The pattern drops seconds, so two marks within the
     * same minute give identical text.
     */
    void markStartDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy h:mm a", Locale.US);
        startDate = sdf.format(new java.util.Date());
    }

    /**
     * Same stamp as markStartDate, written to endDate; formatDate can later turn it into display
     * form.
     */
    void markEndDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy h:mm a", Locale.US);
        endDate = sdf.format(new java.util.Date());
    }

    /**
     * Uses the same pattern as markEndDate for a caller-supplied time, which keeps endDate
     * parseable by formatDate.
     */
    void setEndDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy h:mm a", Locale.US);
        endDate = sdf.format(date);
    }

    /**
     * Converts the stored end time to the longer display form; an empty endDate comes back as the
     * current time, as formatDate explains.
     */
    String getEndDateFormatted() {
        return formatDate(endDate);
    }

    /**
     * Parses text in the stored pattern and re-formats it with an abbreviated month name and a
     * four-digit year. If parsing fails, for instance on the empty string the date fields start
     * with, the stack trace is printed and convertedDate keeps its initial value of now, so the
     * method still returns a date string rather than throwing. SimpleDateFormat places two-digit
     * years within 80 years before and 20 years after the moment the parser was created.
     */
    static String formatDate(String dateString) {
        Date convertedDate = new Date();
        SimpleDateFormat inSdf = new SimpleDateFormat("MM/dd/yy h:mm a", Locale.US);
        try {
            convertedDate = inSdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat outSdf = new SimpleDateFormat("MMM dd, yyyy h:mm a", Locale.US);
        return outSdf.format(convertedDate);
    }

    /**
     * Reads just the saved event code without restoring the full state, opening and releasing its
     * own database instance. An empty value means nothing was saved and maps to
     * BackupNoLastBackup; any other value must be an integer for parseInt and fromInt.
     */
    static HLMobileMagnetPlugin.HLBackupEvent getLastBackupEvent(Context context) {
        MagnetDatabase db = MediaMagnet.getDatabaseInstance(context);
        String bkupEvent = MediaMagnet.GetKeyValue(db, "backupStatusEvent");
        MediaMagnet.releaseDatabaseInstance(db);

        return  (bkupEvent.isEmpty()) ? HLMobileMagnetPlugin.HLBackupEvent.BackupNoLastBackup : HLMobileMagnetPlugin.HLBackupEvent.fromInt(Integer.parseInt(bkupEvent));
    }

    /**
     * Builds one brace-enclosed string of label: value pairs for photos, videos, music, documents,
     * contacts, calendar, SMS, MMS, call log and wallpaper, in that order. Labels come from string
     * resources, so the text follows the device language. Apps, bookmarks, accounts, Bluetooth,
     * Wi-Fi settings and locale are not included.
     */
    String buildSummary(Context context) {
        StringBuilder sb = new StringBuilder();

        sb.append("{");

        String category = context.getString(R.string.hl_pref_Pictures);
        sb.append(category).append(": ").append((photosStatus != BackupTransferCallback.TransferStatus.None) ? "true," : "false,");
        // File categories report attempted as transferred plus failed. For example,
        // photosTransferred 8, numPhotosFailed 2 and numPhotos 12 give _attempted: 10, _failed: 2,
        // _total: 12.
        sb.append(category + "_attempted: ").append(photosTransferred + numPhotosFailed).append("," + category + "_failed: ").append(numPhotosFailed).append("," + category + "_total: ").append(numPhotos).append(",");

        category = context.getString(R.string.hl_pref_Videos);
        sb.append(category).append(": ").append((videosStatus != BackupTransferCallback.TransferStatus.None) ? "true," : "false,");
        sb.append(category + "_attempted: ").append(videosTransferred + numVideosFailed).append("," + category + "_failed: ").append(numVideosFailed).append("," + category + "_total: ").append(numVideos).append(",");

        category = context.getString(R.string.hl_pref_Music);
        sb.append(category).append(": ").append((musicStatus != BackupTransferCallback.TransferStatus.None) ? "true," : "false,");
        sb.append(category + "_attempted: ").append(songsTransferred + numSongsFailed).append("," + category + "_failed: ").append(numSongsFailed).append("," + category + "_total: ").append(numSongs).append(",");

        category = context.getString(R.string.hl_pref_Documents);
        sb.append(category).append(": ").append((documentsStatus != BackupTransferCallback.TransferStatus.None) ? "true," : "false,");
        sb.append(category + "_attempted: ").append(documentsTransferred + numDocumentsFailed).append("," + category + "_failed: ").append(numDocumentsFailed).append("," + category + "_total: ").append(numDocuments).append(",");

        category = context.getString(R.string.hl_pref_Contacts);
        sb.append(category).append(": ").append((contactsStatus != BackupTransferCallback.TransferStatus.None) ? "true," : "false,");
        // Record categories count as one unit of work each. Attempted is 1 when the status is
        // Error, Queued, BackedUp or BackingUp and 0 for any other status; failed is 1 only for
        // Error; total is the extracted count, not the planned one.
        sb.append(category + "_attempted: ").append(((contactsStatus == BackupTransferCallback.TransferStatus.Error || contactsStatus == BackupTransferCallback.TransferStatus.Queued || contactsStatus == BackupTransferCallback.TransferStatus.BackedUp || contactsStatus == BackupTransferCallback.TransferStatus.BackingUp) ? "1" : "0") + "," + category + "_failed: ").append((contactsStatus == BackupTransferCallback.TransferStatus.Error) ? "1" : "0").append("," + category + "_total: ").append(contactsExtracted).append(",");

        category = context.getString(R.string.hl_pref_Calendar);
        sb.append(category).append(": ").append((eventsStatus != BackupTransferCallback.TransferStatus.None) ? "true," : "false,");
        sb.append(category + "_attempted: ").append(((eventsStatus == BackupTransferCallback.TransferStatus.Error || eventsStatus == BackupTransferCallback.TransferStatus.Queued || eventsStatus == BackupTransferCallback.TransferStatus.BackedUp || eventsStatus == BackupTransferCallback.TransferStatus.BackingUp) ? "1" : "0") + "," + category + "_failed: ").append((eventsStatus == BackupTransferCallback.TransferStatus.Error) ? "1" : "0").append("," + category + "_total: ").append(eventsExtracted).append(",");

        category = context.getString(R.string.hl_pref_SMS);
        sb.append(category).append(": ").append((smsStatus != BackupTransferCallback.TransferStatus.None) ? "true," : "false,");
        sb.append(category + "_attempted: ").append(((smsStatus == BackupTransferCallback.TransferStatus.Error || smsStatus == BackupTransferCallback.TransferStatus.Queued || smsStatus == BackupTransferCallback.TransferStatus.BackedUp || smsStatus == BackupTransferCallback.TransferStatus.BackingUp) ? "1" : "0") + "," + category + "_failed: ").append((smsStatus == BackupTransferCallback.TransferStatus.Error) ? "1" : "0").append("," + category + "_total: ").append(smsExtracted).append(",");

        category = context.getString(R.string.hl_pref_MMS);
        sb.append(category).append(": ").append((mmsStatus != BackupTransferCallback.TransferStatus.None) ? "true," : "false,");
        sb.append(category + "_attempted: ").append(((mmsStatus == BackupTransferCallback.TransferStatus.Error || mmsStatus == BackupTransferCallback.TransferStatus.Queued || mmsStatus == BackupTransferCallback.TransferStatus.BackedUp || mmsStatus == BackupTransferCallback.TransferStatus.BackingUp) ? "1" : "0") + "," + category + "_failed: ").append((mmsStatus == BackupTransferCallback.TransferStatus.Error) ? "1" : "0").append("," + category + "_total: ").append(mmsExtracted).append(",");

        category = context.getString(R.string.hl_pref_CallLog);
        sb.append(category).append(": ").append((callLogStatus != BackupTransferCallback.TransferStatus.None) ? "true," : "false,");
        sb.append(category + "_attempted: ").append(((callLogStatus == BackupTransferCallback.TransferStatus.Error || callLogStatus == BackupTransferCallback.TransferStatus.Queued || callLogStatus == BackupTransferCallback.TransferStatus.BackedUp || callLogStatus == BackupTransferCallback.TransferStatus.BackingUp) ? "1" : "0") + "," + category + "_failed: ").append((callLogStatus == BackupTransferCallback.TransferStatus.Error) ? "1" : "0").append("," + category + "_total: ").append(callLogExtracted).append(",");

        category = context.getString(R.string.hl_pref_Wallpaper);
        sb.append(category).append(": ").append((wallpaperStatus != BackupTransferCallback.TransferStatus.None) ? "true," : "false,");
        // The last entry closes the string with } instead of a trailing comma. A new category must
        // go before this one, or the closing brace must move to the new last entry.
        sb.append(category + "_attempted: ").append(((wallpaperStatus == BackupTransferCallback.TransferStatus.Error || wallpaperStatus == BackupTransferCallback.TransferStatus.Queued || wallpaperStatus == BackupTransferCallback.TransferStatus.BackedUp || wallpaperStatus == BackupTransferCallback.TransferStatus.BackingUp) ? "1" : "0") + "," + category + "_failed: ").append((wallpaperStatus == BackupTransferCallback.TransferStatus.Error) ? "1" : "0").append("," + category + "_total: ").append(wallpaperExtracted).append("}");

        return sb.toString();
    }

    /** BYTES TRANSFERRED AND SPEED ESTIMATE **/
    public void addTransferredBytes(double n) {
        // Adds n to the outstanding-bytes counter; negative n, as addProgress passes, reduces it.
        // The compound assignment narrows the long-plus-double sum back to long, dropping the
        // fraction: 10 plus 2.7 leaves 12.
        synchronized (bytesLock) {
            transferredBytes += n;
        }
    }

    public long getTransferredBytes() {
        // Reads under the same lock as the updates. Despite the name, the value is the amount
        // still outstanding once progress has been subtracted.
        synchronized (bytesLock) {
            return transferredBytes;
        }
    }

    /**
     * Records bytes just moved in two places: they are added to pendingProgress for the next
     * updateSpeed and subtracted from transferredBytes for the remaining-time estimate. For
     * example, after addTransferredBytes(10000) and addProgress(4000), 6000 bytes remain and 4000
     * wait for the next speed update.
     */
    public void addProgress(long n) {
        // bytesLock is acquired while progressLock is held, so any code that needs both must take
        // them in this same order to avoid deadlock.
        synchronized (progressLock) {
            pendingProgress += n;
            addTransferredBytes(-1 * n);        // progress is subtracted here and counted for speed in updateSpeed
        }
    }

    /**
     * Turns the progress collected since the last call into a rate and smooths it. seconds must be
     * positive, because 0 makes the long division throw ArithmeticException. The division is
     * integral, so 3001 bytes over 2 seconds gives 1500, not 1500.5.
     */
    public void updateSpeed(int seconds) {
        synchronized (progressLock) {
            if (pendingProgress > 0) { // speed is only updated when progress was reported in the interval
                double s = pendingProgress / seconds;
                speed = speedEstimator.smooth(s);
                // Clearing the accumulator makes each call measure only its own interval; without
                // it, earlier bytes would be counted again on the next call.
                pendingProgress = 0;
            }
        }
    }

    /**
     * Returns the last smoothed rate in bytes per the time unit passed to updateSpeed; it stays 0
     * until the first interval with progress.
     */
    public double getSpeed() {
        return speed;
    }

    /**
     * Divides outstanding bytes by the smoothed speed: 6000 bytes at 1500 per second gives 4.
     * Before any speed is recorded the divisor is 0.0, so the result is positive infinity when
     * bytes are outstanding and NaN when none are, with no exception.
     */
    public double getRemainingTime() {
        return transferredBytes / speed;
    }


    /** SENT BYTES **/
    public void addSentBytes(long n) {
        // Has its own lock, separate from the transferred and progress counters, and accumulates
        // whatever n callers pass, including negative values.
        synchronized (sentBytesLock) {
            sentBytes += n;
        }
    }


    /** RECEIVED BYTES **/
    public void addReceivedBytes(long n) {
        // Follows the same pattern as addSentBytes, with its own lock for the received total.
        synchronized (receivedBytesLock) {
            receivedBytes += n;
        }
    }


    /** ACTIVE INDICATOR **/
    public void setActive(boolean b) {
        // The flag is written and read under activeLock, so a change made on one thread is visible
        // to isActive on another.
        synchronized (activeLock) {
            active = b;
        }
    }

    public boolean isActive() {
        // Returns the flag last set by setActive; a new instance returns true.
        synchronized (activeLock) {
            return active;
        }
    }

}
