/*
 * Turns the transfer engine's callbacks for uploads (backup) and downloads (restore) into updates
 * of the shared counters on MainActivity.backupService and MainActivity.deviceStore, and into
 * Android Messages for notifications and the screen. A file's path runs transferStarted, then
 * transferProgress, then transferFinished, inside batchStarted and batchFinished for the batch,
 * while per-type state changes go through updateFileStatus for backup and
 * updateFileTypeRestoreStatus for restore. Counter writes are guarded by statsLock, the tracked
 * progress file by progressLock, and the optional uiHandler by the object's own monitor. Every
 * message goes either to a main-looper handler, which drives notifications, the backup lock and
 * re-queued uploads, or to uiHandler, or to both as separate Message copies. When batchFinished
 * finds types still pending, it sets uploadPending, and the next onTransferResult uses that flag
 * to start a further upload.
 */
package com.jalrorio.mobilemagnet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import com.jalrorio.magnetbasics.ErrorStatus;
import com.jalrorio.magnetbasics.ErrorStatus.ErrorCode;
import com.jalrorio.magnetbasics.FileInfo;
import com.jalrorio.magnetbasics.FileInfo.FileType;
import com.jalrorio.magnetbasics.MagnetPhoneInfo;
import com.jalrorio.magnetbasics.TransferType;
import com.jalrorio.mediamagnet.MagnetCallback;
import com.jalrorio.mediamagnet.MagnetDatabase;
import com.jalrorio.mediamagnet.MagnetFileInfo;
import com.jalrorio.mediamagnet.MediaMagnet;
import com.gardania.mediaextractor.constant.ExtractErrorCode;
import com.gardania.mediaextractor.utils.BackupDirUtils;
import com.gardania.mediaextractor.utils.DiskSpace;
import com.gardania.mediaextractor.utils.StorageUtils;

import java.io.File;
import java.util.List;

/**
 * Keep the lock order used here: the download-failure path in transferFinished calls
 * recordRestoreFileResult while holding statsLock, and that can reach updateFileTypeRestoreStatus,
 * which then locks this. So statsLock is taken before this. No block holds this while waiting for
 * statsLock, and new code must not do so either.
 */
public class BackupTransferCallback extends MagnetCallback {
    /**
     * Supplies string resources, preferences, broadcasts and the database. gotUserName also checks
     * whether it is a LoginProgressActivity. setContext can swap it.
     */
    private Context context;
    /**
     * Expected size of the file in progressFilePath; it is read by transferProgress and reset to 0
     * by transferFinished.
     */
    private long currentFileSize = 0;
    /**
     * Path of the one file whose progress is forwarded to the UI. The empty string means no file
     * is tracked yet, so the next progress event with a known positive size claims it.
     */
    private String progressFilePath = "";
    /**
     * May be null until setUiHandler is called. Every read and send is done under
     * synchronized(this), so a handler swap cannot interleave with a send.
     */
    private Handler uiHandler;
    /**
     * Set by the case-5 branch of messageHandler when a batch ends with types still pending.
     * onTransferResult clears it and starts UploadFiles exactly once.
     */
    private Boolean uploadPending = false;
    /**
     * Guards writes to the static counters and error statuses on backupService and deviceStore
     * that several engine threads may update.
     */
    private Object statsLock = new Object();
    /**
     * Guards the pair currentFileSize and progressFilePath so that they change together.
     */
    private Object progressLock = new Object();
    /**
     * Set by setMagnet. transferProgress, transferFinished and fileList dereference it, so it must
     * be set before those callbacks arrive. Some other paths use MainActivity.magnet instead.
     */
    private MediaMagnet magnet;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whatever thread posted the
     * message. It handles only the codes listed below; the rest return at once.
     */
    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            int numTransferred;
            Bundle data = message.getData();

            new StringBuilder("handler msg = ").append(message.what);
            switch (message.what) {
                case 1:
                    return;
                case 2:
                    return;
                // Code 3 comes from transferFinished and sendRestoreCounts, and code 9 from
                // deletedFile; both carry numTransferred and isBackup. The isBackup flag picks
                // whether backup or restore totals label the notification.
                case 3:
                case 9:
                    numTransferred = data.getInt("numTransferred");
                    boolean isBackup = data.getBoolean("isBackup");
                    if (isBackup) {
                        new StringBuilder("transfer finished ").append(numTransferred).append(" out of ").append(MainActivity.backupService.totalFiles);
                    } else {
                        new StringBuilder("item finished").append(numTransferred).append(" out of ").append(MainActivity.deviceStore.totalItems);
                    }
                    // A zero count leaves the notification alone; a failed download posts
                    // numTransferred 0, so it never moves the bar.
                    if (numTransferred > 0) {
                        if (isBackup) {
                            BackupNotifications.updateProgressNotification(context, MainActivity.backupService.totalFiles, numTransferred, true);
                            return;
                        } else {
                            // The denominator for restore is deviceStore.totalFiles, which counts
                            // one file per non-media type, and not totalItems.
                            BackupNotifications.updateProgressNotification(context, MainActivity.deviceStore.totalFiles, numTransferred, false);
                            return;
                        }
                    } else {
                        return;
                    }
                // Posted by batchStarted for uploads. If nothing has been transferred yet, it
                // shows a notification at 0 of totalFiles, then marks backupService inactive.
                case 4:
                    if (MainActivity.backupService.totalFilesTransferred == 0) {
                        BackupNotifications.updateProgressNotification(context, MainActivity.backupService.totalFiles, 0, true);
                    }
                    MainActivity.backupService.setActive(false);
                    return;
                case 5:
                    // The batch is truly over when no types await counting or uploadReady was set
                    // by a cancel or network stop, and only then is the backup lock released.
                    // Otherwise the service goes back to active, the UI shows the calculating
                    // text, and uploadPending makes the next onTransferResult start another upload
                    // pass.
                    if (!MainActivity.progressListener.hasTypesPending() || MainActivity.uploadReady) {
                        BackupIntentService.releaseBackupLock();
                        return;
                    }
                    new StringBuilder("got batch finished but need to restart because batchFilesTransferred= ").append(MainActivity.backupService.totalFilesTransferred).append(" totalforbatch= ").append(MainActivity.backupService.totalFiles).append(" and cancelled= ").append(MainActivity.uploadReady).append(" and numFailed= ").append(MainActivity.backupService.numFailed);
                    MainActivity.backupService.setActive(true);
                    appUserMessage(MagnetCallback.WAITING_FOR_EXTRACTING, ErrorStatus.ErrorCode.NoError, "");
                    uploadPending = true;
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Per-type states reported to the UI in the what=8 message. The same values serve both backup
     * (updateFileStatus) and restore (updateFileTypeRestoreStatus).
     */
    public enum TransferStatus {
        None,
        Extracting,
        Queued,
        BackingUp,
        BackedUp,
        Error,
        Cancelled,
        NothingToUpload,
        Downloading,
        Restoring,
        Restored,
        ErrorExtracting;

        private int extraCount = 0;
    }

    /**
     * Fills status.msg from resources through loadMessage, then posts code 6 with that text to
     * messageHandler. Used for subfolder, file-list, existence and general engine errors.
     */
    private void sendErrorMessage(ErrorStatus status) {
        status.loadMessage(context);
        Message message = Message.obtain();
        message.what = 6;
        Bundle bundle = new Bundle();
        bundle.putString("message", status.msg);
        message.setData(bundle);
        messageHandler.sendMessage(message);
    }

    /**
     * Only the context is set here; the magnet and uiHandler fields stay null until their setters
     * are called.
     */
    public BackupTransferCallback(Context context) {
        this.context = context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setMagnet(MediaMagnet magnet) {
        this.magnet = magnet;
    }

    /**
     * Locks on this to match the senders, so a handler set to null is never used halfway through a
     * send.
     */
    public void setUiHandler(Handler theHandler) {
        synchronized (this) {
            uiHandler = theHandler;
        }
    }


    /**
     * Builds up backup counts per media type. Calls with finalCount false only add to the counts,
     * while the final call decides the status: Queued if the type's running total is above 0,
     * otherwise NothingToUpload. For example, calls of 3 (not final) and then 0 (final) for PHOTO
     * leave numPhotos at 3 and queue the type. totalFiles grows for any fileType, but the per-type
     * counters exist only for the five branches below.
     */
    public void addBackupCount(FileType fileType, int count, boolean finalCount) {
        MainActivity.backupService.totalFiles = MainActivity.backupService.totalFiles + count;
        if (fileType == FileType.PHOTO) {
            MainActivity.backupService.numPhotos = MainActivity.backupService.numPhotos + count;
            if (MainActivity.backupService.numPhotos > 0 && finalCount) {
                updateFileStatus(fileType, TransferStatus.Queued);
            } else if (finalCount) {
                updateFileStatus(fileType, TransferStatus.NothingToUpload);
            }
        } else if (fileType == FileType.VIDEO) {
            MainActivity.backupService.numVideos = MainActivity.backupService.numVideos + count;
            if (MainActivity.backupService.numVideos > 0 && finalCount) {
                updateFileStatus(fileType, TransferStatus.Queued);
            } else if (finalCount) {
                updateFileStatus(fileType, TransferStatus.NothingToUpload);
            }
        } else if (fileType == FileType.DOCUMENT) {
            MainActivity.backupService.numDocuments = MainActivity.backupService.numDocuments + count;
            if (MainActivity.backupService.numDocuments > 0 && finalCount) {
                updateFileStatus(fileType, TransferStatus.Queued);
            } else if (finalCount) {
                updateFileStatus(fileType, TransferStatus.NothingToUpload);
            }
        } else if (fileType == FileType.MUSIC) {
            MainActivity.backupService.numSongs = MainActivity.backupService.numSongs + count;
            if (MainActivity.backupService.numSongs > 0 && finalCount) {
                updateFileStatus(fileType, TransferStatus.Queued);
            } else if (finalCount) {
                updateFileStatus(fileType, TransferStatus.NothingToUpload);
            }
        } else if (fileType == FileType.APK) {
            MainActivity.backupService.numApks = MainActivity.backupService.numApks + count;
            if (MainActivity.backupService.numApks > 0 && finalCount) {
                updateFileStatus(fileType, TransferStatus.Queued);
            } else if (finalCount) {
                updateFileStatus(fileType, TransferStatus.NothingToUpload);
            }
        }
    }

    /**
     * Adds to the restore totals and sets a media type's restore status. totalItems grows by
     * count. totalFiles grows by count for media types and by exactly 1 for any other type, which
     * is treated as one file. With filesFound false, a listed type returns with no status change.
     */
    public void addRestoreCount(FileType fileType, int count, boolean filesFound) {
        TransferStatus status = TransferStatus.Queued;
        MainActivity.deviceStore.totalItems += count;
        if (ContentTypeUtils.isMediaType(fileType)) {
            MainActivity.deviceStore.totalFiles += count;
        } else {
            MainActivity.deviceStore.totalFiles++;
        }
        if (fileType == FileType.PHOTO) {
            MainActivity.deviceStore.numPhotos += count;
            // Example: PHOTO with count 0, filesFound true and numPhotos still 0 gives
            // NothingToUpload and returns early. With count 4, numPhotos becomes 4 and the status
            // at the end is Queued.
            if (MainActivity.deviceStore.numPhotos > 0 && filesFound) {
                status = TransferStatus.Queued;
            } else if (filesFound) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.NothingToUpload);
                return;
            } else {
                return;
            }
        } else if (fileType == FileType.VIDEO) {
            MainActivity.deviceStore.numVideos += count;
            if (MainActivity.deviceStore.numVideos > 0 && filesFound) {
                status = TransferStatus.Queued;
            } else if (filesFound) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.NothingToUpload);
                return;
            } else {
                return;
            }
        } else if (fileType == FileType.DOCUMENT) {
            MainActivity.deviceStore.numDocuments += count;
            if (MainActivity.deviceStore.numDocuments > 0 && filesFound) {
                status = TransferStatus.Queued;
            } else if (filesFound) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.NothingToUpload);
                return;
            } else {
                return;
            }
        } else if (fileType == FileType.MUSIC) {
            MainActivity.deviceStore.numSongs += count;
            if (MainActivity.deviceStore.numSongs > 0 && filesFound) {
                status = TransferStatus.Queued;
            } else if (filesFound) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.NothingToUpload);
                return;
            } else {
                return;
            }
        } else if (fileType == FileType.APK) {
            MainActivity.deviceStore.numApks += count;
            if (MainActivity.deviceStore.numApks > 0 && filesFound) {
                status = TransferStatus.Queued;
            } else if (filesFound) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.NothingToUpload);
                return;
            } else {
                return;
            }
        }
        // Reached for a listed type with a positive count, or for any unlisted type, and posts
        // Queued.
        updateFileTypeRestoreStatus(fileType, status);
    }

    /**
     * Counterpart for non-media items. It only adds counts and posts NothingToUpload when the
     * running total is 0 or less; it posts no Queued status for positive counts.
     */
    public void addRestoreItems(FileType fileType, int count) {
        MainActivity.deviceStore.totalItems += count;
        if (fileType == FileType.CONTACTS) {
            MainActivity.deviceStore.numContacts += count;
            if (MainActivity.deviceStore.numContacts <= 0) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.NothingToUpload);
            }
        } else if (fileType == FileType.EVENTS) {
            MainActivity.deviceStore.numEvents += count;
            if (MainActivity.deviceStore.numEvents <= 0) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.NothingToUpload);
            }
        } else if (fileType == FileType.CALLOG) {
            MainActivity.deviceStore.numCallLog += count;
            if (MainActivity.deviceStore.numCallLog <= 0) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.NothingToUpload);
            }
        } else if (fileType == FileType.SMS) {
            MainActivity.deviceStore.numSms += count;
            if (MainActivity.deviceStore.numSms <= 0) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.NothingToUpload);
            }
        } else if (fileType == FileType.MMS) {
            MainActivity.deviceStore.numMms += count;
            if (MainActivity.deviceStore.numMms <= 0) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.NothingToUpload);
            }
        } else if (fileType == FileType.BOOKMARKS) {
            MainActivity.deviceStore.numBookmarks += count;
            if (MainActivity.deviceStore.numBookmarks <= 0) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.NothingToUpload);
            }
        } else if (fileType == FileType.ACCOUNTS) {
            MainActivity.deviceStore.numAccounts += count;
            if (MainActivity.deviceStore.numAccounts <= 0) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.NothingToUpload);
            }
        } else if (fileType == FileType.BLUETOOTH) {
            MainActivity.deviceStore.numBluetooth += count;
            if (MainActivity.deviceStore.numBluetooth <= 0) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.NothingToUpload);
            }
        } else if (fileType == FileType.WIFI_SETTINGS) {
            MainActivity.deviceStore.numWifiSettings += count;
            if (MainActivity.deviceStore.numWifiSettings <= 0) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.NothingToUpload);
            }
        } else if (fileType == FileType.LOCALE) {
            MainActivity.deviceStore.numLocale += count;
            if (MainActivity.deviceStore.numLocale <= 0) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.NothingToUpload);
            }
        } else if (fileType == FileType.WALLPAPER) {
            MainActivity.deviceStore.numWallpaper += count;
            if (MainActivity.deviceStore.numWallpaper <= 0) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.NothingToUpload);
            }
        }
    }

    /**
     * Reloads the backup counts for the five media types from the engine database. It then resets
     * numFailed and sets every listed type back to None. The database handle must be released at
     * the end, as done below, so that the next getDatabaseInstance caller gets a usable instance.
     */
    public void loadBackupCounts() {
        MagnetDatabase database = MediaMagnet.getDatabaseInstance(context);
        MainActivity.backupService.numPhotos = MediaMagnet.BackupCount(database, FileType.PHOTO);
        MainActivity.backupService.numVideos = MediaMagnet.BackupCount(database, FileType.VIDEO);
        MainActivity.backupService.numDocuments = MediaMagnet.BackupCount(database, FileType.DOCUMENT);
        MainActivity.backupService.numSongs = MediaMagnet.BackupCount(database, FileType.MUSIC);
        MainActivity.backupService.numApks = MediaMagnet.BackupCount(database, FileType.APK);
        BackupProgress backupProgress = MainActivity.backupService;
        // totalFiles is the sum of the photo, video, document and song counts. For example, 10 + 2
        // + 5 + 3 gives 20.
        backupProgress.totalFiles = backupProgress.numPhotos + MainActivity.backupService.numVideos + MainActivity.backupService.numDocuments + MainActivity.backupService.numSongs;
        MainActivity.backupService.numFailed = 0;
        // For the non-media types these calls always post a what=8 message. For the media types
        // updateFileStatus posts only if the stored status was not already None.
        updateFileStatus(FileType.CONTACTS, TransferStatus.None);
        updateFileStatus(FileType.EVENTS, TransferStatus.None);
        updateFileStatus(FileType.CALLOG, TransferStatus.None);
        updateFileStatus(FileType.SMS, TransferStatus.None);
        updateFileStatus(FileType.MMS, TransferStatus.None);
        updateFileStatus(FileType.BOOKMARKS, TransferStatus.None);
        updateFileStatus(FileType.PHOTO, TransferStatus.None);
        updateFileStatus(FileType.VIDEO, TransferStatus.None);
        updateFileStatus(FileType.DOCUMENT, TransferStatus.None);
        updateFileStatus(FileType.MUSIC, TransferStatus.None);
        updateFileStatus(FileType.APK, TransferStatus.None);
        updateFileStatus(FileType.ACCOUNTS, TransferStatus.None);
        updateFileStatus(FileType.BLUETOOTH, TransferStatus.None);
        updateFileStatus(FileType.WIFI_SETTINGS, TransferStatus.None);
        updateFileStatus(FileType.LOCALE, TransferStatus.None);
        updateFileStatus(FileType.WALLPAPER, TransferStatus.None);
        MediaMagnet.releaseDatabaseInstance(database);
    }

    /**
     * Overwrites, rather than adds to, the non-media counts on backupService; unlisted types are
     * ignored. updateFileStatus later reports these values as numItems.
     */
    public void setRestoreCount(FileType fileType, int numTransferred) {
        if (fileType == FileType.CONTACTS) {
            MainActivity.backupService.numContacts = numTransferred;
        } else if (fileType == FileType.EVENTS) {
            MainActivity.backupService.numEvents = numTransferred;
        } else if (fileType == FileType.CALLOG) {
            MainActivity.backupService.numCallLog = numTransferred;
        } else if (fileType == FileType.SMS) {
            MainActivity.backupService.numSms = numTransferred;
        } else if (fileType == FileType.MMS) {
            MainActivity.backupService.numMms = numTransferred;
        } else if (fileType == FileType.BOOKMARKS) {
            MainActivity.backupService.numBookmarks = numTransferred;
        } else if (fileType == FileType.ACCOUNTS) {
            MainActivity.backupService.numAccounts = numTransferred;
        } else if (fileType == FileType.BLUETOOTH) {
            MainActivity.backupService.numBluetooth = numTransferred;
        } else if (fileType == FileType.WIFI_SETTINGS) {
            MainActivity.backupService.numWifiSettings = numTransferred;
        } else if (fileType == FileType.LOCALE) {
            MainActivity.backupService.numLocale = numTransferred;
        } else if (fileType == FileType.WALLPAPER) {
            MainActivity.backupService.numWallpaper = numTransferred;
        }
    }

    /**
     * Zeroes the transferred counters that transferStarted, transferProgress and transferFinished
     * sum for the UI. The per-type failure counters are left as they are.
     */
    public void resetBackupCounters() {
        MainActivity.backupService.totalFilesTransferred = 0;
        MainActivity.backupService.photosTransferred = 0;
        MainActivity.backupService.videosTransferred = 0;
        MainActivity.backupService.documentsTransferred = 0;
        MainActivity.backupService.songsTransferred = 0;
    }

    /**
     * Plain addition with no status change; a negative amount lowers the total.
     */
    public void addBackupTotal(int amount) {
        MainActivity.backupService.totalFiles += amount;
    }

    /**
     * Stores the backup status for a type and posts a what=8 message to uiHandler with the type's
     * item count, transferred count, size and failure count. Non-media types always post. Media
     * types post only when the status actually changes, which stops repeated BackingUp calls from
     * transferStarted flooding the UI.
     */
    public void updateFileStatus(FileType fileType, TransferStatus status) {
        long fileSize = 0;
        int totalBytes;
        int totalFilesTransferred;
        int totalFilesForType;
        // Starts true so that the non-media branches, which have no change check, always notify.
        Boolean changed = true;
        synchronized (this.statsLock) {
            // For these types the numTransferred sent is the ...Extracted counter that
            // addBackupBytes builds up, and size and numFailed stay 0.
            if (fileType == FileType.CONTACTS) {
                totalBytes = 0;
                fileSize = 0;
                MainActivity.backupService.contactsStatus = status;
                totalFilesForType = MainActivity.backupService.numContacts;
                totalFilesTransferred = MainActivity.backupService.contactsExtracted;
            } else if (fileType == FileType.EVENTS) {
                totalBytes = 0;
                fileSize = 0;
                MainActivity.backupService.eventsStatus = status;
                totalFilesForType = MainActivity.backupService.numEvents;
                totalFilesTransferred = MainActivity.backupService.eventsExtracted;
            } else if (fileType == FileType.CALLOG) {
                totalBytes = 0;
                fileSize = 0;
                MainActivity.backupService.callLogStatus = status;
                totalFilesForType = MainActivity.backupService.numCallLog;
                totalFilesTransferred = MainActivity.backupService.callLogExtracted;
            } else if (fileType == FileType.SMS) {
                totalBytes = 0;
                fileSize = 0;
                MainActivity.backupService.smsStatus = status;
                totalFilesForType = MainActivity.backupService.numSms;
                totalFilesTransferred = MainActivity.backupService.smsExtracted;
            } else if (fileType == FileType.MMS) {
                totalBytes = 0;
                fileSize = 0;
                MainActivity.backupService.mmsStatus = status;
                totalFilesForType = MainActivity.backupService.numMms;
                totalFilesTransferred = MainActivity.backupService.mmsExtracted;
            } else if (fileType == FileType.BOOKMARKS) {
                totalBytes = 0;
                fileSize = 0;
                MainActivity.backupService.bookmarksStatus = status;
                totalFilesForType = MainActivity.backupService.numBookmarks;
                totalFilesTransferred = MainActivity.backupService.bookmarksExtracted;
            } else if (fileType == FileType.ACCOUNTS) {
                totalBytes = 0;
                fileSize = 0;
                MainActivity.backupService.accountsStatus = status;
                totalFilesForType = MainActivity.backupService.numAccounts;
                totalFilesTransferred = MainActivity.backupService.accountsExtracted;
            } else if (fileType == FileType.BLUETOOTH) {
                totalBytes = 0;
                fileSize = 0;
                MainActivity.backupService.bluetoothStatus = status;
                totalFilesForType = MainActivity.backupService.numBluetooth;
                totalFilesTransferred = MainActivity.backupService.bluetoothExtracted;
            } else if (fileType == FileType.WIFI_SETTINGS) {
                totalBytes = 0;
                fileSize = 0;
                MainActivity.backupService.wifiSettingsStatus = status;
                totalFilesForType = MainActivity.backupService.numWifiSettings;
                totalFilesTransferred = MainActivity.backupService.wifiSettingsExtracted;
            } else if (fileType == FileType.LOCALE) {
                totalBytes = 0;
                fileSize = 0;
                MainActivity.backupService.localeStatus = status;
                totalFilesForType = MainActivity.backupService.numLocale;
                totalFilesTransferred = MainActivity.backupService.localeExtracted;
            } else if (fileType == FileType.WALLPAPER) {
                totalBytes = 0;
                fileSize = 0;
                MainActivity.backupService.wallpaperStatus = status;
                totalFilesForType = MainActivity.backupService.numWallpaper;
                totalFilesTransferred = MainActivity.backupService.wallpaperExtracted;
            } else {
                long currentSize = 0;
                totalFilesForType = 0;
                totalFilesTransferred = 0;
                totalBytes = 0;
                changed = false;
                if (fileType == FileType.PHOTO) {
                    if (MainActivity.backupService.photosStatus != status) {
                        MainActivity.backupService.photosStatus = status;
                        changed = true;
                        totalFilesForType = MainActivity.backupService.numPhotos;
                        totalFilesTransferred = MainActivity.backupService.photosTransferred;
                        currentSize = MainActivity.backupService.photosSize;
                        // Error and Cancelled report the bytes actually sent rather than the
                        // planned size. For example, with photosSize 500 and actualPhotosSize 320,
                        // an Error update sends size 320 while BackedUp sends 500.
                        if (status == TransferStatus.Error || status == TransferStatus.Cancelled) {
                            currentSize = MainActivity.backupService.actualPhotosSize;
                        }
                        // The local named totalBytes carries the type's failure count here; it
                        // goes out under the numFailed key.
                        totalBytes = MainActivity.backupService.numPhotosFailed;
                        fileSize = currentSize;
                    } else {
                        fileSize = 0;
                    }
                } else if (fileType == FileType.VIDEO) {
                    if (MainActivity.backupService.videosStatus != status) {
                        MainActivity.backupService.videosStatus = status;
                        changed = true;
                        totalFilesForType = MainActivity.backupService.numVideos;
                        totalFilesTransferred = MainActivity.backupService.videosTransferred;
                        currentSize = MainActivity.backupService.videosSize;
                        if (status == TransferStatus.Error || status == TransferStatus.Cancelled) {
                            currentSize = MainActivity.backupService.actualVideosSize;
                        }
                        totalBytes = MainActivity.backupService.numVideosFailed;
                    }
                    // currentSize is still 0 when the status did not change, so an unchanged
                    // video, document or music type leaves fileSize at 0, the same as the PHOTO
                    // else branch.
                    fileSize = currentSize;
                } else if (fileType == FileType.DOCUMENT) {
                    if (MainActivity.backupService.documentsStatus != status) {
                        MainActivity.backupService.documentsStatus = status;
                        changed = true;
                        totalFilesForType = MainActivity.backupService.numDocuments;
                        totalFilesTransferred = MainActivity.backupService.documentsTransferred;
                        currentSize = MainActivity.backupService.docsSize;
                        if (status == TransferStatus.Error || status == TransferStatus.Cancelled) {
                            currentSize = MainActivity.backupService.actualDocsSize;
                        }
                        totalBytes = MainActivity.backupService.numDocumentsFailed;
                    }
                    fileSize = currentSize;
                } else if (fileType == FileType.MUSIC) {
                    if (MainActivity.backupService.musicStatus != status) {
                        MainActivity.backupService.musicStatus = status;
                        changed = true;
                        totalFilesForType = MainActivity.backupService.numSongs;
                        totalFilesTransferred = MainActivity.backupService.songsTransferred;
                        currentSize = MainActivity.backupService.musicSize;
                        if (status == TransferStatus.Error || status == TransferStatus.Cancelled) {
                            currentSize = MainActivity.backupService.actualMusicSize;
                        }
                        totalBytes = MainActivity.backupService.numSongsFailed;
                    }
                    fileSize = currentSize;
                } else if (fileType == FileType.APK && MainActivity.backupService.apkStatus != status) {
                    MainActivity.backupService.apkStatus = status;
                    changed = true;
                    totalFilesForType = MainActivity.backupService.numApks;
                    totalFilesTransferred = MainActivity.backupService.apksTransferred;
                    totalBytes = MainActivity.backupService.numApksFailed;
                }
            }
        }
        synchronized (this) {
            // Posts only when something changed and a UI handler is attached; otherwise the status
            // is stored silently.
            if (!(!changed.booleanValue() || this.uiHandler == null)) {
                Message message = Message.obtain();
                message.what = 8;
                Bundle bundle = new Bundle();
                bundle.putSerializable("status", status);
                bundle.putSerializable("type", fileType);
                bundle.putInt("numItems", totalFilesForType);
                bundle.putInt("numTransferred", totalFilesTransferred);
                bundle.putLong("size", fileSize);
                bundle.putInt("numFailed", totalBytes);
                message.setData(bundle);
                uiHandler.sendMessage(message);
            }
        }
    }

    /**
     * Sends an empty code-13 message so that the UI can re-read the counters; foundFileForBackup
     * triggers it for media types.
     */
    public void notifyCountersChanged() {
        synchronized (this) {
            if (uiHandler != null) {
                Message message = Message.obtain();
                message.what = 13;
                uiHandler.sendMessage(message);
            }
        }
    }


    /**
     * Restore counterpart of updateFileStatus, working on MainActivity.deviceStore. Unlike the
     * backup version, every type, including non-media, posts only when its status actually
     * changes.
     */
    public void updateFileTypeRestoreStatus(FileType fileType, TransferStatus status) {
        int totalFiles = 0;
        int totalBytes = 0;
        int totalFilesTransferred = 0;
        long fileSize = 0;
        new StringBuilder("updateFileTypeRestoreStatus for type ").append(fileType).append(" to status ").append((Object) status);
        Boolean changed = true;
        synchronized (this.statsLock) {
            if (fileType == FileType.CONTACTS) {
                fileSize = 0;
                changed = false;
                totalFilesTransferred = 0;
                totalBytes = 0;
                if (MainActivity.deviceStore.contactsStatus != status) {
                    MainActivity.deviceStore.contactsStatus = status;
                    changed = true;
                    totalFiles = MainActivity.deviceStore.numContacts;
                    // totalBytes carries the restored count for the type and is sent as
                    // numTransferred; non-media types send no failure count or size.
                    totalBytes = MainActivity.deviceStore.contactsRestored;
                }
            } else if (fileType == FileType.EVENTS) {
                fileSize = 0;
                changed = false;
                totalBytes = 0;
                totalFilesTransferred = 0;
                if (MainActivity.deviceStore.eventsStatus != status) {
                    MainActivity.deviceStore.eventsStatus = status;
                    changed = true;
                    totalFiles = MainActivity.deviceStore.numEvents;
                    totalBytes = MainActivity.deviceStore.eventsRestored;
                }
            } else if (fileType == FileType.CALLOG) {
                fileSize = 0;
                changed = false;
                totalBytes = 0;
                totalFilesTransferred = 0;
                if (MainActivity.deviceStore.callLogStatus != status) {
                    MainActivity.deviceStore.callLogStatus = status;
                    changed = true;
                    totalFiles = MainActivity.deviceStore.numCallLog;
                    totalBytes = MainActivity.deviceStore.callLogRestored;
                }
            } else if (fileType == FileType.SMS) {
                fileSize = 0;
                changed = false;
                totalBytes = 0;
                totalFilesTransferred = 0;
                if (MainActivity.deviceStore.smsStatus != status) {
                    MainActivity.deviceStore.smsStatus = status;
                    changed = true;
                    totalFiles = MainActivity.deviceStore.numSms;
                    totalBytes = MainActivity.deviceStore.smsRestored;
                }
            } else if (fileType == FileType.MMS) {
                fileSize = 0;
                changed = false;
                totalBytes = 0;
                totalFilesTransferred = 0;
                if (MainActivity.deviceStore.mmsStatus != status) {
                    MainActivity.deviceStore.mmsStatus = status;
                    changed = true;
                    totalFiles = MainActivity.deviceStore.numMms;
                    totalBytes = MainActivity.deviceStore.mmsRestored;
                }
            } else if (fileType == FileType.BOOKMARKS) {
                fileSize = 0;
                changed = false;
                totalBytes = 0;
                totalFilesTransferred = 0;
                if (MainActivity.deviceStore.bookmarksStatus != status) {
                    MainActivity.deviceStore.bookmarksStatus = status;
                    changed = true;
                    totalFiles = MainActivity.deviceStore.numBookmarks;
                    totalBytes = MainActivity.deviceStore.bookmarksRestored;
                }
            } else if (fileType == FileType.ACCOUNTS) {
                fileSize = 0;
                changed = false;
                totalBytes = 0;
                totalFilesTransferred = 0;
                if (MainActivity.deviceStore.accountsStatus != status) {
                    MainActivity.deviceStore.accountsStatus = status;
                    changed = true;
                    totalFiles = MainActivity.deviceStore.numAccounts;
                    totalBytes = MainActivity.deviceStore.accountsRestored;
                }
            } else if (fileType == FileType.BLUETOOTH) {
                fileSize = 0;
                changed = false;
                totalBytes = 0;
                totalFilesTransferred = 0;
                if (MainActivity.deviceStore.bluetoothStatus != status) {
                    MainActivity.deviceStore.bluetoothStatus = status;
                    changed = true;
                    totalFiles = MainActivity.deviceStore.numBluetooth;
                    totalBytes = MainActivity.deviceStore.bluetoothRestored;
                }
            } else if (fileType == FileType.WIFI_SETTINGS) {
                fileSize = 0;
                changed = false;
                totalBytes = 0;
                totalFilesTransferred = 0;
                if (MainActivity.deviceStore.wifiStatus != status) {
                    MainActivity.deviceStore.wifiStatus = status;
                    changed = true;
                    totalFiles = MainActivity.deviceStore.numWifiSettings;
                    totalBytes = MainActivity.deviceStore.wifiSettingsRestored;
                }
            } else if (fileType == FileType.LOCALE) {
                fileSize = 0;
                changed = false;
                totalBytes = 0;
                totalFilesTransferred = 0;
                if (MainActivity.deviceStore.localeStatus != status) {
                    MainActivity.deviceStore.localeStatus = status;
                    changed = true;
                    totalFiles = MainActivity.deviceStore.numLocale;
                    totalBytes = MainActivity.deviceStore.localeRestored;
                }
            } else if (fileType == FileType.WALLPAPER) {
                fileSize = 0;
                changed = false;
                totalBytes = 0;
                totalFilesTransferred = 0;
                if (MainActivity.deviceStore.wallpaperStatus != status) {
                    MainActivity.deviceStore.wallpaperStatus = status;
                    changed = true;
                    totalFiles = MainActivity.deviceStore.numWallpaper;
                    totalBytes = MainActivity.deviceStore.wallpaperRestored;
                }
            } else {
                // Media types fill the count, restored number, size and failure count only on a
                // status change, in the same way as the backup side.
                long currentSize = 0;
                changed = false;
                totalBytes = 0;
                totalFilesTransferred = 0;
                totalFiles = 0;
                if (fileType == FileType.PHOTO) {
                    if (MainActivity.deviceStore.photoStatus != status) {
                        MainActivity.deviceStore.photoStatus = status;
                        changed = true;
                        totalFiles = MainActivity.deviceStore.numPhotos;
                        totalBytes = MainActivity.deviceStore.photosRestored;
                        currentSize = MainActivity.deviceStore.photosSize;
                        // As in backup, Error and Cancelled swap the planned size for the bytes
                        // actually restored.
                        if (status == TransferStatus.Error || status == TransferStatus.Cancelled) {
                            currentSize = MainActivity.deviceStore.actualPhotosSize;
                        }
                        // totalFilesTransferred carries the failed count here and is sent under
                        // numFailed.
                        totalFilesTransferred = MainActivity.deviceStore.photosFailed;
                        fileSize = currentSize;
                    } else {
                        fileSize = 0;
                    }
                } else if (fileType == FileType.VIDEO) {
                    if (MainActivity.deviceStore.videoStatus != status) {
                        MainActivity.deviceStore.videoStatus = status;
                        changed = true;
                        totalFiles = MainActivity.deviceStore.numVideos;
                        totalBytes = MainActivity.deviceStore.videosRestored;
                        currentSize = MainActivity.deviceStore.videosSize;
                        if (status == TransferStatus.Error || status == TransferStatus.Cancelled) {
                            currentSize = MainActivity.deviceStore.actualVideosSize;
                        }
                        totalFilesTransferred = MainActivity.deviceStore.videosFailed;
                        fileSize = currentSize;
                    } else {
                        fileSize = 0;
                    }
                } else if (fileType == FileType.DOCUMENT) {
                    if (MainActivity.deviceStore.documentStatus != status) {
                        MainActivity.deviceStore.documentStatus = status;
                        changed = true;
                        totalFiles = MainActivity.deviceStore.numDocuments;
                        totalBytes = MainActivity.deviceStore.documentsRestored;
                        currentSize = MainActivity.deviceStore.docsSize;
                        if (status == TransferStatus.Error || status == TransferStatus.Cancelled) {
                            currentSize = MainActivity.deviceStore.actualDocsSize;
                        }
                        totalFilesTransferred = MainActivity.deviceStore.documentsFailed;
                        fileSize = currentSize;
                    } else {
                        fileSize = 0;
                    }
                } else if (fileType == FileType.MUSIC) {
                    if (MainActivity.deviceStore.musicStatus != status) {
                        MainActivity.deviceStore.musicStatus = status;
                        changed = true;
                        totalFiles = MainActivity.deviceStore.numSongs;
                        totalBytes = MainActivity.deviceStore.songsRestored;
                        currentSize = MainActivity.deviceStore.musicSize;
                        if (status == TransferStatus.Error || status == TransferStatus.Cancelled) {
                            currentSize = MainActivity.deviceStore.actualMusicSize;
                        }
                        totalFilesTransferred = MainActivity.deviceStore.songsFailed;
                    }
                    fileSize = currentSize;
                } else if (fileType == FileType.APK && MainActivity.deviceStore.apkStatus != status) {
                    MainActivity.deviceStore.apkStatus = status;
                    changed = true;
                    totalFiles = MainActivity.deviceStore.numApks;
                    totalBytes = MainActivity.deviceStore.apksCompleted;
                }
            }
        }
        synchronized (this) {
            // Same message layout as updateFileStatus (what=8), so the UI reads backup and restore
            // updates with the same keys.
            if (!(!changed.booleanValue() || this.uiHandler == null)) {
                Message message = Message.obtain();
                message.what = 8;
                Bundle bundle = new Bundle();
                bundle.putSerializable("status", status);
                bundle.putSerializable("type", fileType);
                bundle.putInt("numItems", totalFiles);
                bundle.putInt("numTransferred", totalBytes);
                bundle.putLong("size", fileSize);
                bundle.putInt("numFailed", totalFilesTransferred);
                message.setData(bundle);
                uiHandler.sendMessage(message);
            }
        }
    }

    /**
     * Handles the outcome of one type's extraction step. EC_SUCCESS or EC_NO_ERROR queues the
     * type. A user cancel marks it Cancelled. Any other code marks it Error, and only non-media
     * types add to numFailed. If uploadPending was set, success and non-media errors both restart
     * uploading, while cancels and media errors leave the flag set for a later call.
     */
    public void onTransferResult(FileType fileType, ExtractErrorCode errorCode) {
        if (!errorCode.equals(ExtractErrorCode.EC_SUCCESS) && !errorCode.equals(ExtractErrorCode.EC_NO_ERROR)) {
            if (errorCode.equals(ExtractErrorCode.EC_CANCELLED_BY_USER)) {
                updateFileStatus(fileType, TransferStatus.Cancelled);
                return;
            }
            updateFileStatus(fileType, TransferStatus.Error);
            // Media failures only change status; their failures are counted per file in
            // transferFinished instead.
            if (!ContentTypeUtils.isMediaType(fileType)) {
                synchronized (this.statsLock) {
                    MainActivity.backupService.numFailed += 1;
                }
                // Clears the flag before UploadFiles so that a callback arriving during that call
                // does not start a second pass.
                if (uploadPending) {
                    uploadPending = false;
                    MainActivity.magnet.UploadFiles();
                    return;
                }
                return;
            }
            return;
        }
        updateFileStatus(fileType, TransferStatus.Queued);
        if (uploadPending) {
            uploadPending = false;
            MainActivity.magnet.UploadFiles();
        }
    }

    /**
     * Reacts only to uploads. It always posts code 4 to messageHandler for the notification, and
     * posts code 4 to the UI only when no file has been transferred yet, so a restarted pass does
     * not reset the screen.
     */
    @Override
    public void batchStarted(com.jalrorio.magnetbasics.TransferType type, int totalFiles) {
        new StringBuilder("batch started with totalFiles ").append(totalFiles);
        if (type == com.jalrorio.magnetbasics.TransferType.UPLOAD) {
            this.messageHandler.sendEmptyMessage(4);
            synchronized (this) {
                if (!(this.uiHandler == null || MainActivity.backupService.totalFilesTransferred != 0)) {
                    Message message = Message.obtain();
                    message.what = 4;
                    message.setData(new Bundle());
                    this.uiHandler.sendMessage(message);
                }
            }
        }
    }

    /**
     * For uploads it keeps the most relevant error, posts code 5 so that messageHandler either
     * releases the backup lock or re-queues, and forwards code 5 to the UI. For downloads it
     * starts the extractor on success if it is idle, and releases the restore service in every
     * case.
     */
    @Override
    public void batchFinished(com.jalrorio.magnetbasics.TransferType type, ErrorStatus status) {
        new StringBuilder("batch finished with status error code ").append((Object) status.code).append(" message ").append(status.msg);
        if (type == com.jalrorio.magnetbasics.TransferType.UPLOAD) {
            synchronized (this.statsLock) {
                // A new status replaces the stored one only while the stored code is NoError,
                // FileNotFound or NoFilesToTransfer. An earlier NetworkError or NoAuthentication
                // therefore survives a later, milder batch result.
                if (MainActivity.backupService.errorStatus.code.equals(ErrorStatus.ErrorCode.NoError) || MainActivity.backupService.errorStatus.code.equals(ErrorStatus.ErrorCode.FileNotFound) || MainActivity.backupService.errorStatus.code.equals(ErrorStatus.ErrorCode.NoFilesToTransfer)) {
                    MainActivity.backupService.errorStatus = status;
                }
                MainActivity.backupService.errorStatus.loadMessage(context);
            }
            this.messageHandler.sendEmptyMessage(5);
            synchronized (this) {
                if (this.uiHandler != null) {
                    this.uiHandler.sendEmptyMessage(5);
                }
            }
            return;
        }
        if (status.code == ErrorStatus.ErrorCode.NoError && !MainActivity.extractor.isRunning()) {
            MainActivity.extractor.start();
        }
        // Runs for every download batch end, whether it succeeded or failed.
        RestoreManager.releaseService();
    }

    /**
     * Returns the text after the last '/'. "/sdcard/DCIM/a.jpg" gives "a.jpg", a path with no '/'
     * comes back whole, and "" gives "", because lastIndexOf returns -1 and -1 + 1 is 0.
     */
    private String baseFileName(String filePath) {
        return filePath.substring(filePath.lastIndexOf("/", filePath.length() - 1) + 1);
    }

    /**
     * Marks the type BackingUp or Downloading, then sends code 1 to the UI with the file name, its
     * size, the direction and the running counts. A totalBytes of 0 changes nothing besides what
     * is sent.
     */
    @Override
    public void transferStarted(com.jalrorio.magnetbasics.TransferType type, String filePath, FileType fileType, long totalBytes) {
        int totalFilesTransferred;
        int totalFiles;
        new StringBuilder("transferStarted of file ").append(filePath);
        if (totalBytes == 0) {
            new StringBuilder("total bytes is 0 for file ").append(filePath);
        }
        String fileName = baseFileName(filePath);
        if (type == com.jalrorio.magnetbasics.TransferType.UPLOAD) {
            updateFileStatus(fileType, TransferStatus.BackingUp);
            // Failed files count as processed. For example, 7 transferred plus 2 failed out of 20
            // shows as 9 of 20.
            totalFilesTransferred = MainActivity.backupService.totalFilesTransferred + MainActivity.backupService.numFailed;
            totalFiles = MainActivity.backupService.totalFiles;
        } else {
            updateFileTypeRestoreStatus(fileType, TransferStatus.Downloading);
            totalFilesTransferred = MainActivity.deviceStore.filesRestored + MainActivity.deviceStore.numFailed;
            totalFiles = MainActivity.deviceStore.totalFiles;
        }
        synchronized (this) {
            if (this.uiHandler != null) {
                Message message = Message.obtain();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putLong("totalBytes", totalBytes);
                bundle.putString("fileName", fileName);
                bundle.putSerializable("filetype", fileType);
                bundle.putBoolean("upload", type == com.jalrorio.magnetbasics.TransferType.UPLOAD);
                bundle.putInt("numTransferred", totalFilesTransferred);
                bundle.putInt("totalFiles", totalFiles);
                message.setData(bundle);
                this.uiHandler.sendMessage(message);
            }
        }
    }

    /**
     * Adds the filesize argument to the overall backup or restore byte count for every file. Only
     * the tracked file's events then update the UI and run the mobile-network check. Other files
     * return after the byte update.
     */
    @Override
    public void transferProgress(com.jalrorio.magnetbasics.TransferType type, String filePath, FileType fileType, long bytes, long filesize) {
        int totalFilesTransferred;
        int totalFiles;
        if (type == com.jalrorio.magnetbasics.TransferType.UPLOAD) {
            MainActivity.backupService.addProgress(filesize);
        } else {
            MainActivity.deviceStore.addRestoreBytes(filesize);
        }
        // Goes on when no file is tracked yet or this is the tracked file; events from parallel
        // transfers of other files stop here.
        if (this.progressFilePath.length() <= 0 || this.progressFilePath.equals(filePath)) {
            // With no tracked file, it asks the transfer manager for this file's size and claims
            // the file only if that size is above 0. A size of 0 leaves the slot empty, so a later
            // event can try again.
            if (!(progressFilePath.length() != 0 || MediaMagnet.GetMediaMagnet().transferManager == null)) {
                synchronized (this.progressLock) {
                    this.currentFileSize = MediaMagnet.GetMediaMagnet().transferManager.getFileSize(filePath);
                    if (this.currentFileSize > 0) {
                        this.progressFilePath = filePath;
                        new StringBuilder("(transferProgress) Progress switched to file ").append(progressFilePath).append(" size ").append(currentFileSize);
                    }
                }
            }
            synchronized (this) {
                if (this.uiHandler != null) {
                    Message message = Message.obtain();
                    message.what = 2;
                    Bundle bundle = new Bundle();
                    bundle.putLong("bytes", bytes);
                    // totalBytes is the tracked file's size, which stays 0 if this file was not
                    // claimed, and fileName comes from progressFilePath, which is "" in that case.
                    bundle.putLong("totalBytes", this.currentFileSize);
                    bundle.putString("fileName", baseFileName(progressFilePath));
                    if (type == com.jalrorio.magnetbasics.TransferType.UPLOAD) {
                        totalFilesTransferred = MainActivity.backupService.totalFilesTransferred + MainActivity.backupService.numFailed;
                        totalFiles = MainActivity.backupService.totalFiles;
                    } else {
                        totalFilesTransferred = MainActivity.deviceStore.filesRestored + MainActivity.deviceStore.numFailed;
                        totalFiles = MainActivity.deviceStore.totalFiles;
                    }
                    bundle.putInt("numTransferred", totalFilesTransferred);
                    bundle.putInt("totalFiles", totalFiles);
                    message.setData(bundle);
                    this.uiHandler.sendMessage(message);
                }
            }
            synchronized (this.statsLock) {
                // If mobileConnected is true at any tracked progress event, the transfer is
                // stopped. Uploads record a NetworkError, set uploadReady, cancel the engine and
                // extractor, and store failedBackup = 2. Downloads record a NetworkError on
                // restoreStatus and ask RestoreManager to stop.
                if (ConnectivityBroadcastReceiver.mobileConnected) {
                    if (type == com.jalrorio.magnetbasics.TransferType.UPLOAD) {
                        MainActivity.backupService.errorStatus = new ErrorStatus(ErrorStatus.ErrorCode.NetworkError);
                        MainActivity.backupService.errorStatus.loadMessage(context);
                        MainActivity.uploadReady = true;
                        this.magnet.CancelAllOperations();
                        MainActivity.extractor.cancel();
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("failedBackup", 2).commit();
                        // On API 24 and above it schedules the connectivity job, noting Wi-Fi as
                        // off and internet according to the current check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ConnectivityJobService.setWifiConnected(false);
                            ConnectivityJobService.setConnectedToInternet(ContentTypeUtils.hasNetworkConnection(context, false));
                            ConnectivityJobService.scheduleJob(context);
                        }

                    } else {
                        MainActivity.deviceStore.restoreStatus = new ErrorStatus(ErrorStatus.ErrorCode.NetworkError);
                        MainActivity.deviceStore.restoreStatus.loadMessage(context);
                        RestoreManager.getInstance().requestStop();
                    }
                }
            }
            return;
        }
        return;
    }

    /**
     * Settles one file. It decides success or failure, updates the counters and statuses for that
     * direction, handles network loss by waiting or stopping, and finally posts code 3 to
     * messageHandler and a copy to the UI with the running counts.
     */
    @Override
    public void transferFinished(com.jalrorio.magnetbasics.TransferType type, String filePath, FileType fileType, ErrorStatus status, long totalBytes) {
        boolean needToChangeCounts;
        int totalFilesTransferred;
        int totalFiles;
        // Frees the progress slot when the tracked file ends, so the next transferProgress can
        // claim another file.
        if (this.progressFilePath.length() > 0 && this.progressFilePath.equals(filePath)) {
            synchronized (this.progressLock) {
                new StringBuilder("(transferFinished) Progress switched to file <empty>. Previous file:").append(progressFilePath);
                this.currentFileSize = 0;
                this.progressFilePath = "";
            }
        }
        Message message = Message.obtain();
        message.what = 3;
        new StringBuilder("transferFinished of file ").append(filePath);
        Bundle bundle = new Bundle();
        // FileNotFound and FileAlreadyExists count as success, so a missing or already-present
        // upload source is not a failure.
        int i = (status.code == ErrorStatus.ErrorCode.NoError || status.code == ErrorStatus.ErrorCode.FileNotFound || status.code == ErrorStatus.ErrorCode.FileAlreadyExists) ? 1 : 0;
        // For downloads a missing file is a real failure, so it falls into the error path.
        if (status.code == ErrorStatus.ErrorCode.FileNotFound && type == com.jalrorio.magnetbasics.TransferType.DOWNLOAD) {
            i = 0;
        }
        if (i == 0) {
            status.loadMessage(context);
            new StringBuilder("status message ").append(status.msg).append(", with error code = ").append((Object) status.code);
            bundle.putString("message", status.msg);
            message.setData(bundle);
            // Errors that the engine will not retry change the counts at once. For retryable
            // errors the transfer manager decides per file, and with no transfer manager the value
            // stays false.
            needToChangeCounts = !MainActivity.magnet.needsRetry(status.code);
            new StringBuilder("needToChangeCounts first set to ").append(needToChangeCounts).append(" and transferManager is ").append(MainActivity.magnet.transferManager == null ? " null" : "not null");
            if (!(needToChangeCounts || MainActivity.magnet.transferManager == null)) {

                    needToChangeCounts = MainActivity.magnet.transferManager.needToChangeCounts(filePath);

            }
            new StringBuilder("needToChangeCounts = ").append(needToChangeCounts);
            if (type == com.jalrorio.magnetbasics.TransferType.DOWNLOAD) {
                // A counted download failure adds to numFailed. Non-media types mark all their
                // items failed through recordRestoreErrors, while a media file adds one to
                // numItemsFailed and one to the type's failed count.
                if (needToChangeCounts) {
                    synchronized (this.statsLock) {
                        MainActivity.deviceStore.numFailed += 1;
                    }
                    if (!ContentTypeUtils.isMediaType(fileType)) {
                        recordRestoreErrors(fileType);
                    } else {
                        synchronized (this.statsLock) {
                            MainActivity.deviceStore.numItemsFailed += 1;
                            recordRestoreFileResult(fileType, 1, false, 0);
                        }
                    }
                } else {
                    // An uncounted failure takes back the bytes added in transferProgress, so the
                    // retry does not count them twice.
                    MainActivity.deviceStore.addRestoreBytes(-totalBytes);
                }
                // Only the first restore error is kept; once restoreStatus holds an error, this
                // block is skipped.
                if (MainActivity.deviceStore.restoreStatus.code == ErrorStatus.ErrorCode.NoError) {
                    // The first branch runs unless the code is NoAuthentication while offline with
                    // no write errors so far. That case is recorded as a NetworkError instead,
                    // because the lost network rather than the login is taken as the cause.
                    if (status.code != ErrorStatus.ErrorCode.NoAuthentication || ContentTypeUtils.hasNetworkConnection(context, false) || MainActivity.deviceStore.writeErrorCount != 0) {
                        if (needToChangeCounts) {
                            synchronized (this.statsLock) {
                                MainActivity.deviceStore.restoreStatus = status;
                            }
                        }
                        // The code and message are written into whatever object restoreStatus now
                        // holds: the incoming status if counts changed, otherwise the earlier one.
                        if (status.code.equals(ErrorStatus.ErrorCode.LongNetworkDisconnect)) {
                            synchronized (this.statsLock) {
                                MainActivity.deviceStore.restoreStatus.code = ErrorStatus.ErrorCode.NetworkError;
                                MainActivity.deviceStore.restoreStatus.msg = "";
                                MainActivity.deviceStore.restoreStatus.loadMessage(context);
                            }
                            if (RestoreManager.getInstance() != null) {
                                RestoreManager.getInstance().requestStop();
                            }
                        } else if (status.code.equals(ErrorStatus.ErrorCode.NetworkError) || status.code.equals(ErrorStatus.ErrorCode.TransferError)) {
                            // Only an offline device waits; if the network is still up, the error
                            // passes with no wait and no stop.
                            if (!ContentTypeUtils.hasNetworkConnection(context, false)) {
                                int tries;
                                // Shows the waiting-for-network text before this thread sleeps.
                                appUserMessage(MagnetCallback.TRANSFER_WAITING_FOR_NETWORK, ErrorStatus.ErrorCode.NetworkError, "");
                                // wait up to 13 times 3 seconds for the network to come back
                                for (tries = 0; tries < 13 && RestoreManager.getInstance() != null && RestoreManager.getInstance().isServiceRunning(); tries++) {
                                    try {
                                        Thread.sleep(3000L);
                                    } catch (InterruptedException error2) {
                                        error2.printStackTrace();
                                    }
                                    if (ContentTypeUtils.hasNetworkConnection(context, false)) {
                                        break;
                                    }
                                }
                                // tries reaches 13 only when all 13 checks found no network. A
                                // break on reconnect leaves it lower, for example at 3 after the
                                // fourth wait, and so does RestoreManager going away, so neither
                                // case stops the restore.
                                if (tries == 13 && RestoreManager.getInstance() != null) {
                                    RestoreManager.getInstance().requestStop();
                                    synchronized (this.statsLock) {
                                        // A TransferError after the timeout is shown as a
                                        // NetworkError; other codes are kept as they came.
                                        if (status.getCode().equals(ErrorStatus.ErrorCode.TransferError)) {
                                            MainActivity.deviceStore.restoreStatus = new ErrorStatus(ErrorStatus.ErrorCode.NetworkError);
                                            MainActivity.deviceStore.restoreStatus.loadMessage(context);
                                        } else {
                                            MainActivity.deviceStore.restoreStatus = status;
                                        }
                                        // Forces the partial-file delete below even if the failure
                                        // was first judged retryable.
                                        needToChangeCounts = true;
                                    }
                                }
                            }
                        }
                    } else {
                        synchronized (this.statsLock) {
                            MainActivity.deviceStore.restoreStatus = new ErrorStatus(ErrorStatus.ErrorCode.NetworkError);
                            MainActivity.deviceStore.restoreStatus.loadMessage(context);
                        }
                    }
                }
                // WriteError and InsufficientStorage both add to writeErrorCount, which the
                // NoAuthentication check above reads.
                if (status.code.equals(ErrorStatus.ErrorCode.WriteError)) {
                    synchronized (this.statsLock) {
                        MainActivity.deviceStore.writeErrorCount += 1;
                    }
                } else if (status.code.equals(ErrorStatus.ErrorCode.InsufficientStorage)) {
                    synchronized (this.statsLock) {
                        MainActivity.deviceStore.writeErrorCount += 1;
                    }

                }
                // Removes a partly written target file after a counted failure or a cancel, so a
                // retry or a later restore does not find a damaged file.
                if (needToChangeCounts || status.code.equals(ErrorStatus.ErrorCode.Cancelled)) {
                    File partiallyRestoredFile = new File(filePath);
                    if (partiallyRestoredFile.exists()) {
                        new StringBuilder("deleting partially restored file ").append(filePath);
                        partiallyRestoredFile.delete();
                    }
                }
                // A failed download sends counts of 0, so messageHandler leaves the restore
                // notification alone.
                totalFilesTransferred = 0;
                totalFiles = 0;
            } else {
                // Same rule as for downloads: counted failures add to numFailed, while uncounted
                // ones take back their progress bytes.
                if (needToChangeCounts) {
                    synchronized (this.statsLock) {
                        MainActivity.backupService.numFailed += 1;
                    }
                } else {
                    MainActivity.backupService.addProgress(-totalBytes);
                }
                totalFilesTransferred = MainActivity.backupService.totalFilesTransferred + MainActivity.backupService.numFailed;
                totalFiles = MainActivity.backupService.totalFiles;
                // Network-type upload errors first look at the current connection; if it is up,
                // only the per-type failure is recorded.
                if (status.code.equals(ErrorStatus.ErrorCode.NetworkError) || status.code.equals(ErrorStatus.ErrorCode.LongNetworkDisconnect) || status.code.equals(ErrorStatus.ErrorCode.TransferError)) {
                    if (!ContentTypeUtils.hasNetworkConnection(context, false)) {
                        // Battery saver and device idle mode are reported with their own messages
                        // and stop the upload at once without waiting.
                        if (ContentTypeUtils.isBatterySaverRestricted(context)) {
                            synchronized (this.statsLock) {
                                MainActivity.backupService.errorStatus.code = ErrorStatus.ErrorCode.NetworkError;
                                MainActivity.backupService.errorStatus.msg = context.getString(R.string.hl_power_saving_mode);
                                MainActivity.uploadReady = true;
                            }
                        } else if (ContentTypeUtils.isDeviceIdleMode(context)) {
                            synchronized (this.statsLock) {
                                MainActivity.backupService.errorStatus.code = ErrorStatus.ErrorCode.NetworkError;
                                MainActivity.backupService.errorStatus.msg = context.getString(R.string.hl_doze_mode);
                                MainActivity.uploadReady = true;
                            }
                        } else if (status.code.equals(ErrorStatus.ErrorCode.LongNetworkDisconnect)) {
                            synchronized (this.statsLock) {
                                MainActivity.backupService.errorStatus.code = ErrorStatus.ErrorCode.NetworkError;
                                MainActivity.backupService.errorStatus.loadMessage(context);
                                MainActivity.uploadReady = true;
                            }
                        } else {
                            // Otherwise the thread waits for the network; the loop also ends early
                            // if uploadReady is set elsewhere.
                            appUserMessage(MagnetCallback.TRANSFER_WAITING_FOR_NETWORK, ErrorStatus.ErrorCode.NetworkError, "");
                            int retries;
                            // wait up to 13 times 3 seconds for the network to come back
                            for (retries = 0; retries < 13 && !MainActivity.uploadReady; retries++) {
                                try {
                                    Thread.sleep(3000L);
                                } catch (InterruptedException retriesError) {
                                    retriesError.printStackTrace();
                                }
                                if (ContentTypeUtils.hasNetworkConnection(context, false)) {
                                    break;
                                }
                            }
                            // Only a full timeout sets the error and uploadReady; a reconnect or
                            // an outside stop leaves them alone here.
                            if (retries == 13) {
                                synchronized (this.statsLock) {
                                    if (status.code.equals(ErrorStatus.ErrorCode.TransferError)) {
                                        MainActivity.backupService.errorStatus = new ErrorStatus(ErrorStatus.ErrorCode.NetworkError);
                                        MainActivity.backupService.errorStatus.loadMessage(context);
                                    } else {
                                        MainActivity.backupService.errorStatus = status;
                                    }
                                    MainActivity.uploadReady = true;
                                }
                            }
                        }
                        // A stop from any branch above cancels all engine operations and
                        // extraction, records failedBackup = 2, and on API 24 and above schedules
                        // the connectivity job with both flags false.
                        if (MainActivity.uploadReady) {
                            this.magnet.CancelAllOperations();
                            MainActivity.extractor.cancel();
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("failedBackup", 2).commit();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                ConnectivityJobService.setWifiConnected(false);
                                ConnectivityJobService.setConnectedToInternet(false);
                                ConnectivityJobService.scheduleJob(context);
                            }
                        } else if (needToChangeCounts) {
                            recordBackupFileResult(fileType, false, 0);
                        }
                    } else if (needToChangeCounts) {
                        recordBackupFileResult(fileType, false, 0);
                    }
                } else if (status.code.equals(ErrorStatus.ErrorCode.NoAuthentication)) {
                    synchronized (this.statsLock) {
                        MainActivity.backupService.errorStatus = status;
                        MainActivity.uploadReady = true;
                    }
                    this.magnet.CancelAllOperations();
                    MainActivity.extractor.cancel();
                } else if (status.code.equals(ErrorStatus.ErrorCode.InsufficientStorage)) {
                    if (needToChangeCounts) {
                        synchronized (this.statsLock) {
                            MainActivity.backupService.errorStatus = status;
                            MainActivity.backupService.numFailedNoSpace += 1;
                        }
                        recordBackupFileResult(fileType, false, 0);
                    }
                } else if (!status.code.equals(ErrorStatus.ErrorCode.Cancelled) && needToChangeCounts) {
                    recordBackupFileResult(fileType, false, 0);
                }
            }
        } else {
            new StringBuilder().append(filePath).append(" was successfully transferred");
            if (status.code.equals(ErrorStatus.ErrorCode.FileNotFound)) {
                new StringBuilder().append(filePath).append("was not found");
            }
            // A successful download adds to filesRestored. Non-media types go back to Queued and
            // the extractor is started if it is idle. Media files are counted per type and
            // announced to the media scanner.
            if (type == com.jalrorio.magnetbasics.TransferType.DOWNLOAD) {
                synchronized (this.statsLock) {
                    MainActivity.deviceStore.filesRestored += 1;
                }
                new StringBuilder().append(MainActivity.deviceStore.filesRestored).append(" successfully transferred, ").append(MainActivity.deviceStore.numFailed).append("failed");
                if (!ContentTypeUtils.isMediaType(fileType)) {
                    updateFileTypeRestoreStatus(fileType, TransferStatus.Queued);
                    if (!MainActivity.extractor.isRunning()) {
                        MainActivity.extractor.start();
                    }
                } else {
                    recordRestoreFileResult(fileType, 1, true, totalBytes);
                    Uri fileUri = Uri.parse("file://" + filePath);
                    new StringBuilder().append(fileUri);
                    this.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
                }
                totalFilesTransferred = MainActivity.deviceStore.filesRestored + MainActivity.deviceStore.numFailed;
                totalFiles = MainActivity.deviceStore.totalFiles;
                MainActivity.deviceStore.bytesRestored += this.currentFileSize;
            } else {
                // A successful upload adds to totalFilesTransferred and the type's counters;
                // non-media types are marked BackedUp here and their stats are saved.
                synchronized (this.statsLock) {
                    MainActivity.backupService.totalFilesTransferred += 1;
                }
                recordBackupFileResult(fileType, true, totalBytes);
                if (!ContentTypeUtils.isMediaType(fileType)) {
                    updateFileStatus(fileType, TransferStatus.BackedUp);
                    saveTypeStats(fileType, this.currentFileSize);
                }
                MainActivity.backupService.bytesBackedUp += this.currentFileSize;
                totalFilesTransferred = MainActivity.backupService.totalFilesTransferred + MainActivity.backupService.numFailed;
                totalFiles = MainActivity.backupService.totalFiles;
            }
        }
        message.setData(bundle);
        bundle.putInt("numTransferred", totalFilesTransferred);
        bundle.putInt("totalFiles", totalFiles);
        // A Message can be queued on only one handler at a time, so the UI gets its own copy
        // rather than the instance sent to messageHandler.
        Message uiCopy = Message.obtain();
        uiCopy.copyFrom(message);
        // Both branches send to messageHandler; only the isBackup flag differs, and messageHandler
        // uses it to choose the backup or restore totals.
        if (type == com.jalrorio.magnetbasics.TransferType.UPLOAD) {
            bundle.putBoolean("isBackup", true);
            this.messageHandler.sendMessage(message);
        } else {
            bundle.putBoolean("isBackup", false);
            this.messageHandler.sendMessage(message);
        }
        synchronized (this) {
            if (this.uiHandler != null) {
                this.uiHandler.sendMessage(uiCopy);
            }
        }
    }

    /**
     * Posts the restore counts in the same code-3 shape as transferFinished, without a file
     * result. numTransferred here is filesRestored alone, with failures left out.
     */
    public void sendRestoreCounts(FileType fileType) {
        Message message = Message.obtain();
        message.what = 3;
        Bundle bundle = new Bundle();
        message.setData(bundle);
        bundle.putInt("numTransferred", MainActivity.deviceStore.filesRestored);
        bundle.putInt("totalFiles", MainActivity.deviceStore.totalFiles);
        bundle.putBoolean("isBackup", false);
        this.messageHandler.sendMessage(message);
        synchronized (this) {
            if (this.uiHandler != null) {
                Message uiMessage = Message.obtain();
                uiMessage.copyFrom(message);
                this.uiHandler.sendMessage(uiMessage);
            }
        }
    }

    /**
     * Errors go to messageHandler as code 6, and a successful list has no effect here.
     */
    @Override
    public void subFolderList(String path, List<String> subfolders, ErrorStatus status) {
        if (status.code != ErrorStatus.ErrorCode.NoError) {
            sendErrorMessage(status);
            return;
        }
        for (String subfolder : subfolders) {
        }
    }

    /**
     * During a restore, or once RestoreManager reports the restore cancelled, the listing becomes
     * download work for the type inferred from the path. In any other state only errors are
     * reported.
     */
    @Override
    public void fileList(String path, List<MagnetFileInfo> files, ErrorStatus status) {
        new StringBuilder("fileList callback with path ").append(path).append(" and status ").append(status.code.toString()).append(" and runMode ").append((Object) MainActivity.state).append(" and size ").append(files.size());
        if (MainActivity.state == MainActivity.ActivityState.Restore || (RestoreManager.getInstance() != null && RestoreManager.getInstance().isRestoreCancelled())) {
            // The type comes from the cloud path, and every count and status below is booked under
            // it.
            FileType fileType = magnet.GetCloudFileType(path);
            if (status.code.equals(ErrorStatus.ErrorCode.NoError)) {
                long totalSize = 0;
                int numAdded = 0;
                // Only files the engine accepts are counted. For example, of 3 listed files,
                // accepting two of 100 and 250 bytes gives numAdded 2 and totalSize 350.
                for (FileInfo file : files) {
                    MagnetFileInfo magnetFile = new MagnetFileInfo(file);
                    if (magnet.AddFileForDownload(magnetFile)) {
                        numAdded++;
                        totalSize += magnetFile.fileSize;
                    }
                }
                MainActivity.deviceStore.addTotalBytes((double) totalSize);
                if (ContentTypeUtils.isMediaType(fileType)) {
                    // The type's size is replaced, not added to, so a second listing for the same
                    // type overwrites the first total.
                    if (fileType == FileType.PHOTO) {
                        MainActivity.deviceStore.photosSize = totalSize;
                    } else if (fileType == FileType.VIDEO) {
                        MainActivity.deviceStore.videosSize = totalSize;
                    } else if (fileType == FileType.DOCUMENT) {
                        MainActivity.deviceStore.docsSize = totalSize;
                    } else if (fileType == FileType.MUSIC) {
                        MainActivity.deviceStore.musicSize = totalSize;
                    }
                    // Non-media types are not counted here; addRestoreItems handles their counts.
                    addRestoreCount(fileType, numAdded, true);
                }
            } else {
                // A failed listing counts as failure of the whole type: non-media types fail all
                // their items, and media types are marked Error and add one to numItemsFailed.
                if (!ContentTypeUtils.isMediaType(fileType)) {
                    MainActivity.deviceStore.numFailed += 1;
                    recordRestoreErrors(fileType);
                } else {
                    updateFileTypeRestoreStatus(fileType, TransferStatus.Error);
                    MainActivity.deviceStore.numItemsFailed += 1;
                }
                // A network failure stops the restore and becomes the restore status.
                // RestoreManager.getInstance() must return an instance here and at onListSet
                // below.
                if (status.code.equals(ErrorStatus.ErrorCode.NetworkError)) {
                    RestoreManager.getInstance().requestStop();
                    MainActivity.deviceStore.restoreStatus = status;
                }
            }
            // RestoreManager is told about the listing even when it failed, so it can go on to the
            // next type.
            RestoreManager.getInstance().onListSet(fileType, files);
            return;
        }
        if (status.code != ErrorStatus.ErrorCode.NoError) {
            sendErrorMessage(status);
            return;
        }
        for (MagnetFileInfo file2 : files) {
        }
    }

    /**
     * NoError is ignored; any other code is shown through messageHandler as code 6.
     */
    @Override
    public void errorMessage(ErrorStatus status) {
        if (status.code != ErrorStatus.ErrorCode.NoError) {
            sendErrorMessage(status);
        }
    }

    /**
     * Maps the four known message ids to their resource texts and sends each as code 11 to the UI;
     * other ids do nothing.
     */
    @Override
    public void appUserMessage(int message, ErrorCode errorCode, String fileName) {
        if (message == WAITING_FOR_EXTRACTING) {
            synchronized (this) {
                if (uiHandler != null) {
                    Message uiMessage = Message.obtain();
                    uiMessage.what = 11;
                    Bundle bundle = new Bundle();
                    uiMessage.setData(bundle);
                    bundle.putString("message", context.getString(R.string.hl_calculating));
                    uiHandler.sendMessage(uiMessage);
                }
            }
        } else if (message == MagnetCallback.TRANSFER_WAITING_FOR_NETWORK) {
            synchronized (this) {
                if (uiHandler != null) {
                    Message uiMessage = Message.obtain();
                    uiMessage.what = 11;
                    Bundle bundle = new Bundle();
                    uiMessage.setData(bundle);
                    bundle.putString("message", context.getString(R.string.hl_waiting_for_network));
                    uiHandler.sendMessage(uiMessage);
                }
            }
        } else if (message == MagnetCallback.SAVING_FILE_TO_THE_CLOUD) {
            synchronized (this) {
                if (uiHandler != null) {
                    Message uiMessage = Message.obtain();
                    uiMessage.what = 11;
                    Bundle bundle = new Bundle();
                    uiMessage.setData(bundle);
                    bundle.putString("message", context.getString(R.string.hl_saving_file_to_the_cloud));
                    uiHandler.sendMessage(uiMessage);
                }
            }
        } else if (message == MagnetCallback.SAVING_FILE_TO_DEVICE) {
            synchronized (this) {
                if (uiHandler != null) {
                    Message uiMessage = Message.obtain();
                    uiMessage.what = 11;
                    Bundle bundle = new Bundle();
                    uiMessage.setData(bundle);
                    bundle.putString("message", context.getString(R.string.hl_saving_file_to_device));
                    uiHandler.sendMessage(uiMessage);
                }
            }
        }
    }

    /**
     * A present exception is reported with its stack; without one only the function name is
     * reported.
     */
    @Override
    public void reportError(String function, Exception error) {
        if (error != null) {
            ContentTypeUtils.reportException(context, function, error);
        } else {
            ContentTypeUtils.reportError(context, function);
        }
    }

    @Override
    public void fileExists(String filename, ErrorStatus status) {
        if (status.code == ErrorStatus.ErrorCode.NoError) {
            new StringBuilder().append(filename).append(" exists");
        } else {
            sendErrorMessage(status);
        }
    }

    /**
     * Counts one backed-up or failed media file for its type, then settles the type. BackedUp is
     * set once the transferred count reaches the planned count, and Error once transferred plus
     * failed reaches it. For example, with 10 photos, 8 done and 1 failed, the next failure makes
     * 8 + 2 = 10 and sets Error. A planned count of 0 gives BackedUp on the first call.
     */
    private void recordBackupFileResult(FileType fileType, boolean success, long totalBytes) {
        if (fileType == FileType.PHOTO) {
            synchronized (this.statsLock) {
                if (success) {
                    MainActivity.backupService.photosTransferred++;
                    MainActivity.backupService.actualPhotosSize += totalBytes;
                } else {
                    MainActivity.backupService.numPhotosFailed++;
                }
            }
            // The counts are read again outside statsLock to decide the status, so two threads can
            // both reach the same status; updateFileStatus posts only on a real change for media
            // types.
            if (MainActivity.backupService.photosTransferred >= MainActivity.backupService.numPhotos) {
                updateFileStatus(fileType, TransferStatus.BackedUp);
            } else if (MainActivity.backupService.photosTransferred + MainActivity.backupService.numPhotosFailed >= MainActivity.backupService.numPhotos) {
                updateFileStatus(fileType, TransferStatus.Error);
            }
        } else if (fileType == FileType.VIDEO) {
            synchronized (this.statsLock) {
                if (success) {
                    MainActivity.backupService.videosTransferred++;
                    MainActivity.backupService.actualVideosSize += totalBytes;
                } else {
                    MainActivity.backupService.numVideosFailed++;
                }
            }
            if (MainActivity.backupService.videosTransferred >= MainActivity.backupService.numVideos) {
                updateFileStatus(fileType, TransferStatus.BackedUp);
            } else if (MainActivity.backupService.videosTransferred + MainActivity.backupService.numVideosFailed >= MainActivity.backupService.numVideos) {
                updateFileStatus(fileType, TransferStatus.Error);
            }
        } else if (fileType == FileType.DOCUMENT) {
            synchronized (this.statsLock) {
                if (success) {
                    MainActivity.backupService.documentsTransferred++;
                    MainActivity.backupService.actualDocsSize += totalBytes;
                } else {
                    MainActivity.backupService.numDocumentsFailed++;
                }
            }
            if (MainActivity.backupService.documentsTransferred >= MainActivity.backupService.numDocuments) {
                updateFileStatus(fileType, TransferStatus.BackedUp);
            } else if (MainActivity.backupService.documentsTransferred + MainActivity.backupService.numDocumentsFailed >= MainActivity.backupService.numDocuments) {
                updateFileStatus(fileType, TransferStatus.Error);
            }
        } else if (fileType == FileType.MUSIC) {
            synchronized (this.statsLock) {
                if (success) {
                    MainActivity.backupService.songsTransferred++;
                    MainActivity.backupService.actualMusicSize += totalBytes;
                } else {
                    MainActivity.backupService.numSongsFailed++;
                }
            }
            if (MainActivity.backupService.songsTransferred >= MainActivity.backupService.numSongs) {
                updateFileStatus(fileType, TransferStatus.BackedUp);
            } else if (MainActivity.backupService.songsTransferred + MainActivity.backupService.numSongsFailed >= MainActivity.backupService.numSongs) {
                updateFileStatus(fileType, TransferStatus.Error);
            }
        } else if (fileType == FileType.APK) {
            synchronized (this.statsLock) {
                if (success) {
                    MainActivity.backupService.apksTransferred++;
                } else {
                    MainActivity.backupService.numApksFailed++;
                }
            }
            if (MainActivity.backupService.apksTransferred >= MainActivity.backupService.numApks) {
                updateFileStatus(fileType, TransferStatus.BackedUp);
            } else if (MainActivity.backupService.apksTransferred + MainActivity.backupService.numApksFailed >= MainActivity.backupService.numApks) {
                updateFileStatus(fileType, TransferStatus.Error);
            }
        } else if (!success) {
            updateFileStatus(fileType, TransferStatus.Error);
        }
    }

    /**
     * Adds to the per-type extracted counters of the non-media types, which updateFileStatus later
     * sends as numTransferred. Media types match no case and are ignored. The sum is done in long
     * and cast back to int, so values beyond the int range wrap.
     */
    public void addBackupBytes(FileType fileType, long numBytes) {
        synchronized (this.statsLock) {
            switch (fileType) {
                case CONTACTS:
                    MainActivity.backupService.contactsExtracted = (int) (((long) MainActivity.backupService.contactsExtracted) + numBytes);
                    break;
                case EVENTS:
                    MainActivity.backupService.eventsExtracted = (int) (((long) MainActivity.backupService.eventsExtracted) + numBytes);
                    break;
                case CALLOG:
                    MainActivity.backupService.callLogExtracted = (int) (((long) MainActivity.backupService.callLogExtracted) + numBytes);
                    break;
                case SMS:
                    MainActivity.backupService.smsExtracted = (int) (((long) MainActivity.backupService.smsExtracted) + numBytes);
                    break;
                case MMS:
                    MainActivity.backupService.mmsExtracted = (int) (((long) MainActivity.backupService.mmsExtracted) + numBytes);
                    break;
                case BOOKMARKS:
                    MainActivity.backupService.bookmarksExtracted = (int) (((long) MainActivity.backupService.bookmarksExtracted) + numBytes);
                    break;
                case ACCOUNTS:
                    MainActivity.backupService.accountsExtracted = (int) (((long) MainActivity.backupService.accountsExtracted) + numBytes);
                    break;
                case BLUETOOTH:
                    MainActivity.backupService.bluetoothExtracted = (int) (((long) MainActivity.backupService.bluetoothExtracted) + numBytes);
                    break;
                case WIFI_SETTINGS:
                    MainActivity.backupService.wifiSettingsExtracted = (int) (((long) MainActivity.backupService.wifiSettingsExtracted) + numBytes);
                    break;
                case LOCALE:
                    MainActivity.backupService.localeExtracted = (int) (((long) MainActivity.backupService.localeExtracted) + numBytes);
                    break;
                case WALLPAPER:
                    MainActivity.backupService.wallpaperExtracted = (int) (((long) MainActivity.backupService.wallpaperExtracted) + numBytes);
                    break;
            }
        }
    }

    /**
     * Books count restored or failed items for a type and adds them to itemsProcessed. Restored is
     * posted only when the restored count equals the expected count exactly. For example, with 5
     * photos, 4 restored and 1 failed, photosRestored stays at 4 and the status does not become
     * Restored. Failures are tracked only for the four media types; APK and the non-media types
     * just add completed counts.
     */
    public void recordRestoreFileResult(FileType fileType, int count, boolean success, long totalBytes) {
        synchronized (this.statsLock) {
            // Callers may already hold statsLock, as transferFinished does; Java monitors are
            // reentrant, so the nested locks here do not block.
            MainActivity.deviceStore.itemsProcessed += count;
        }
        if (fileType == FileType.PHOTO) {
            synchronized (this.statsLock) {
                if (success) {
                    MainActivity.deviceStore.photosRestored += count;
                    MainActivity.deviceStore.actualPhotosSize += totalBytes;
                } else {
                    MainActivity.deviceStore.photosFailed += count;
                }
            }
            if (MainActivity.deviceStore.photosRestored == MainActivity.deviceStore.numPhotos) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.Restored);
            }
        } else if (fileType == FileType.VIDEO) {
            synchronized (this.statsLock) {
                if (success) {
                    MainActivity.deviceStore.videosRestored += count;
                    MainActivity.deviceStore.actualVideosSize += totalBytes;
                } else {
                    MainActivity.deviceStore.videosFailed += count;
                }
            }
            if (MainActivity.deviceStore.videosRestored == MainActivity.deviceStore.numVideos) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.Restored);
            }
        } else if (fileType == FileType.DOCUMENT) {
            synchronized (this.statsLock) {
                if (success) {
                    MainActivity.deviceStore.documentsRestored += count;
                    MainActivity.deviceStore.actualDocsSize += totalBytes;
                } else {
                    MainActivity.deviceStore.documentsFailed += count;
                }
            }
            if (MainActivity.deviceStore.documentsRestored == MainActivity.deviceStore.numDocuments) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.Restored);
            }
        } else if (fileType == FileType.MUSIC) {
            synchronized (this.statsLock) {
                if (success) {
                    MainActivity.deviceStore.songsRestored += count;
                    MainActivity.deviceStore.actualMusicSize += totalBytes;
                } else {
                    MainActivity.deviceStore.songsFailed += count;
                }
            }
            if (MainActivity.deviceStore.songsRestored == MainActivity.deviceStore.numSongs) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.Restored);
            }
        } else if (fileType == FileType.APK) {
            // APK has no success flag; every call, success or not, adds to apksCompleted.
            synchronized (this.statsLock) {
                MainActivity.deviceStore.apksCompleted += count;
            }
            if (MainActivity.deviceStore.apksCompleted == MainActivity.deviceStore.numApks) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.Restored);
            }
        } else if (fileType == FileType.CONTACTS) {
            synchronized (this.statsLock) {
                MainActivity.deviceStore.contactsRestored += count;
            }
            if (MainActivity.deviceStore.contactsRestored == MainActivity.deviceStore.numContacts) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.Restored);
            }
        } else if (fileType == FileType.EVENTS) {
            synchronized (this.statsLock) {
                MainActivity.deviceStore.eventsRestored += count;
            }
            if (MainActivity.deviceStore.eventsRestored == MainActivity.deviceStore.numEvents) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.Restored);
            }
        } else if (fileType == FileType.CALLOG) {
            synchronized (this.statsLock) {
                MainActivity.deviceStore.callLogRestored += count;
            }
            if (MainActivity.deviceStore.callLogRestored == MainActivity.deviceStore.numCallLog) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.Restored);
            }
        } else if (fileType == FileType.SMS) {
            synchronized (this.statsLock) {
                MainActivity.deviceStore.smsRestored += count;
            }
            if (MainActivity.deviceStore.smsRestored == MainActivity.deviceStore.numSms) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.Restored);
            }
        } else if (fileType == FileType.MMS) {
            synchronized (this.statsLock) {
                MainActivity.deviceStore.mmsRestored += count;
            }
            if (MainActivity.deviceStore.mmsRestored == MainActivity.deviceStore.numMms) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.Restored);
            }
        } else if (fileType == FileType.BOOKMARKS) {
            synchronized (this.statsLock) {
                MainActivity.deviceStore.bookmarksRestored += count;
            }
            if (MainActivity.deviceStore.bookmarksRestored == MainActivity.deviceStore.numBookmarks) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.Restored);
            }
        } else if (fileType == FileType.ACCOUNTS) {
            synchronized (this.statsLock) {
                MainActivity.deviceStore.accountsRestored += count;
            }
            if (MainActivity.deviceStore.accountsRestored == MainActivity.deviceStore.numAccounts) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.Restored);
            }
        } else if (fileType == FileType.BLUETOOTH) {
            synchronized (this.statsLock) {
                MainActivity.deviceStore.bluetoothRestored += count;
            }
            if (MainActivity.deviceStore.bluetoothRestored == MainActivity.deviceStore.numBluetooth) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.Restored);
            }
        } else if (fileType == FileType.WIFI_SETTINGS) {
            synchronized (this.statsLock) {
                MainActivity.deviceStore.wifiSettingsRestored += count;
            }
            if (MainActivity.deviceStore.wifiSettingsRestored == MainActivity.deviceStore.numWifiSettings) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.Restored);
            }
        } else if (fileType == FileType.LOCALE) {
            synchronized (this.statsLock) {
                MainActivity.deviceStore.localeRestored += count;
            }
            if (MainActivity.deviceStore.localeRestored == MainActivity.deviceStore.numLocale) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.Restored);
            }
        } else if (fileType == FileType.WALLPAPER) {
            synchronized (this.statsLock) {
                MainActivity.deviceStore.wallpaperRestored += count;
            }
            if (MainActivity.deviceStore.wallpaperRestored == MainActivity.deviceStore.numWallpaper) {
                updateFileTypeRestoreStatus(fileType, TransferStatus.Restored);
            }
        }
    }

    /**
     * Records the final count of a type found for upload, and in every case tells progressListener
     * that one more type has been counted. Zero files with a Cancelled error marks the type
     * Cancelled. A non-zero count, or zero with NoError or FileNotFound, goes through
     * addBackupCount as final, so zero becomes NothingToUpload. Zero with any other error becomes
     * ErrorExtracting.
     */
    @Override
    public void addedMissingFilesForUpload(FileType fileType, int totalFiles, ErrorCode error) {
        new StringBuilder("addedMissingFilesForUpload for type ").append(fileType).append(" count= ").append(totalFiles).append(" Error: ").append((Object) error);
        if (totalFiles == 0 && error.equals(ErrorCode.Cancelled)) {
            updateFileStatus(fileType, TransferStatus.Cancelled);
            MainActivity.progressListener.onTypeCounted(true);
        } else if (totalFiles != 0 || error.equals(ErrorCode.NoError) || error.equals(ErrorCode.FileNotFound)) {
            addBackupCount(fileType, totalFiles, true);
            MainActivity.progressListener.onTypeCounted(true);
        } else {
            // Reached only when totalFiles is 0 and the error is something other than Cancelled,
            // NoError or FileNotFound.
            updateFileStatus(fileType, TransferStatus.ErrorExtracting);
            MainActivity.progressListener.onTypeCounted(true);
        }
    }

    /**
     * Shows the phone list, or an alert, on the activity returned by
     * ChoosePhoneActivity.createUsageFilter(); if that is null, nothing happens.
     */
    @Override
    public void phonesList(List<MagnetPhoneInfo> phones, ErrorStatus status) {
        new StringBuilder("phones list with ").append(phones.size()).append(" entries with status ").append(status.code);
        ChoosePhoneActivity activity = ChoosePhoneActivity.createUsageFilter();
        if (activity != null) {
            if (status.code.equals(ErrorStatus.ErrorCode.NoError)) {
                if (phones.size() > 0) {
                    activity.populatePhones(phones);
                } else {
                    activity.showAlert(context.getString(R.string.hl_no_phones_found));
                }
            } else if (status.code.equals(ErrorStatus.ErrorCode.FileNotFound)) {
                activity.showAlert(context.getString(R.string.hl_no_phones_found));
            } else if (status.code.equals(ErrorStatus.ErrorCode.GeneralError) && status.msg.isEmpty()) {
                activity.showAlert(context.getString(R.string.hl_no_phones_found));
            } else {
                activity.showAlert(status.msg);
            }
        }
    }

    /**
     * Fills the type list on success; on any error showContentList is called instead. A null
     * result from createUsageFilter skips both.
     */
    @Override
    public void fileTypesList(MagnetPhoneInfo phone, List<FileType> types, ErrorStatus status) {
        ContentType usageFilter = ContentType.createUsageFilter();
        if (usageFilter != null) {
            if (status.code.equals(ErrorStatus.ErrorCode.NoError)) {
                usageFilter.populateFileTypes(types);
            } else {
                usageFilter.showContentList();
            }
        }
    }

    /**
     * Marks a whole non-media type as failed. It adds one to numFilesFailedBeforeRestore, adds the
     * type's full expected item count to numItemsFailed, and sets the type to Error. Media types
     * hit no case, so they add 0 items.
     */
    private void recordRestoreErrors(FileType fileType) {
        int totalFiles = 0;
        MainActivity.progressListener.numFilesFailedBeforeRestore++;
        switch (fileType) {
            case CONTACTS:
                totalFiles = MainActivity.deviceStore.numContacts;
                break;
            case EVENTS:
                totalFiles = MainActivity.deviceStore.numEvents;
                break;
            case CALLOG:
                totalFiles = MainActivity.deviceStore.numCallLog;
                break;
            case SMS:
                totalFiles = MainActivity.deviceStore.numSms;
                break;
            case MMS:
                totalFiles = MainActivity.deviceStore.numMms;
                break;
            case BOOKMARKS:
                totalFiles = MainActivity.deviceStore.numBookmarks;
                break;
            case ACCOUNTS:
                totalFiles = MainActivity.deviceStore.numAccounts;
                break;
            case BLUETOOTH:
                totalFiles = MainActivity.deviceStore.numBluetooth;
                break;
            case WIFI_SETTINGS:
                totalFiles = MainActivity.deviceStore.numWifiSettings;
                break;
            case LOCALE:
                totalFiles = MainActivity.deviceStore.numLocale;
                break;
            case WALLPAPER:
                totalFiles = MainActivity.deviceStore.numWallpaper;
                break;
        }
        // Example: with numSms at 40, one failed SMS file adds 40 to numItemsFailed, because the
        // whole type counts as lost.
        synchronized (this.statsLock) {
            MainActivity.deviceStore.numItemsFailed += totalFiles;
        }
        updateFileTypeRestoreStatus(fileType, TransferStatus.Error);
    }

    /**
     * Gives the engine the folder it may write to, as chosen by BackupDirUtils for the current
     * context.
     */
    @Override
    public String returnWritableFolderPath() {
        String writablePath = BackupDirUtils.getWritableFolderPath(context);
        new StringBuilder("CloudWrapper trace path = ").append(writablePath);
        return writablePath;
    }

    /**
     * Works only when the context is a LoginProgressActivity; on failure that activity receives
     * null in place of a name.
     */
    @Override
    public void gotUserName(String userName, ErrorStatus status) {
        new StringBuilder("in gotUserName with userName ").append(userName);
        if (context instanceof LoginProgressActivity) {
            if (status.code.equals(ErrorStatus.ErrorCode.NoError)) {
                ((LoginProgressActivity) context).onUserAuthenticated(userName);
            } else {
                ((LoginProgressActivity) context).onUserAuthenticated((String) null);
            }
        }
    }

    /**
     * Counts one cleanup deletion, adding to numFilesDeleted on success or numFailed on error. It
     * then posts code 9, which messageHandler treats like a finished backup file, plus a copy for
     * the UI.
     */
    @Override
    public void deletedFile(MagnetFileInfo fileInfo, ErrorStatus status) {
        synchronized (this.statsLock) {
            if (status.code.equals(ErrorStatus.ErrorCode.NoError)) {
                MainActivity.backupService.numFilesDeleted += 1;
            } else {
                MainActivity.backupService.numFailed += 1;
            }
        }
        // The notification count adds deletions to the transferred and failed files. For example,
        // 20 + 1 + 4 gives 25 against totalFiles.
        int totalDeleted = (MainActivity.backupService.totalFilesTransferred + MainActivity.backupService.numFailed) + MainActivity.backupService.numFilesDeleted;
        int totalFiles = MainActivity.backupService.totalFiles;
        Message message = Message.obtain();
        message.what = 9;
        Bundle bundle = new Bundle();
        message.setData(bundle);
        bundle.putInt("numTransferred", totalDeleted);
        bundle.putInt("totalFiles", totalFiles);
        bundle.putBoolean("isBackup", true);
        // On this message the "totalBytes" and "bytes" keys carry the file counts to delete and
        // already deleted, not byte sizes.
        bundle.putLong("totalBytes", MainActivity.backupService.numFilesForDelete);
        bundle.putLong("bytes", MainActivity.backupService.numFilesDeleted);
        bundle.putString("filename", context.getString(R.string.hl_cleaning));
        this.messageHandler.sendMessage(message);
        synchronized (this) {
            if (this.uiHandler != null) {
                Message uiMessage = Message.obtain();
                uiMessage.copyFrom(message);
                this.uiHandler.sendMessage(uiMessage);
            }
        }
    }

    /**
     * Releases the backup lock for any outcome of the delete pass.
     */
    @Override
    public void deletesFinished(ErrorStatus status) {
        BackupIntentService.releaseBackupLock();
    }

    /**
     * Changes a download target only on devices below API 19 that have an available backup
     * directory. It moves the path from under the backup directory to the external SD path, and
     * falls back to primary external storage when the SD card is short of space.
     */
    @Override
    public void getLocalTargetPath(MagnetFileInfo fileInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT || !BackupDirUtils.isAvailable()) {
            return;
        }
        String backupDir = BackupDirUtils.getBackupDir().getAbsolutePath();
        String relative = fileInfo.targetPath;
        // Strips the backup directory prefix and one following '/'. For example,
        // "/mnt/Backup/photos/a.jpg" with backupDir "/mnt/Backup" gives "photos/a.jpg", and a
        // target outside backupDir is kept whole.
        if (relative.startsWith(backupDir)) {
            int backupLen = backupDir.length();
            if (relative.charAt(backupLen) == '/') {
                backupLen++;
            }
            relative = relative.substring(backupLen);
        }
        // relative has no leading '/', so the joined path depends on sdPath ending with a
        // separator; the fallback below appends "/" itself.
        String sdPath = StorageUtils.getExternalSdPath(this.context, true);
        String backupPath = sdPath + relative;
        File backupFile = new File(backupPath);
        long sdFree = DiskSpace.getAvailableBytes(sdPath);
        // Switches storage only for a file not already present when the free space, less a
        // 1048576-byte (1 MiB) margin, cannot hold it. For example, 5 MiB free and a 4.5 MiB file
        // gives 4 MiB usable, which is too small.
        if (!backupFile.exists() && sdFree - 1048576 < fileInfo.fileSize) {
            new StringBuilder("not enough space in ").append(sdPath);
            sdPath = Environment.getExternalStorageDirectory().toString() + "/";
            new StringBuilder("other path is ").append(sdPath);
            new StringBuilder("setting targetPath to ").append(sdPath);
        }
        fileInfo.targetPath = sdPath + relative;
    }

    /**
     * Posts code 10 to messageHandler. The bundle keys do not match the parameter names:
     * "logoutUri" holds codeFile, "uri" holds logoutUrl, and "grantKey" holds targetUrlBase.
     */
    @Override
    public void getOAuth2AuthorizationGrant(String codeFile, String logoutUrl, String targetUrlBase) {
        Message message = Message.obtain();
        message.what = 10;
        Bundle bundle = new Bundle();
        bundle.putString("logoutUri", codeFile);
        bundle.putString("uri", logoutUrl);
        bundle.putString("grantKey", targetUrlBase);
        message.setData(bundle);
        this.messageHandler.sendMessage(message);
    }

    /**
     * Same code 10 as the grant request, without a grantKey entry; "logoutUri" again holds
     * codeFile and "uri" holds logoutUri.
     */
    @Override
    public void performOAuth2Protocol(String codeFile, String logoutUri) {
        Message message = Message.obtain();
        message.what = 10;
        Bundle bundle = new Bundle();
        bundle.putString("logoutUri", codeFile);
        bundle.putString("uri", logoutUri);
        message.setData(bundle);
        this.messageHandler.sendMessage(message);
    }

    /**
     * Stores a "count,bytes" string for a non-media type under the key "Stats_" plus the type's
     * string form. For example, 120 items and 4096 bytes give "120,4096". Ordinals with no case
     * store a count of 0.
     */
    private void saveTypeStats(FileType fileType, long bytes) {
        MagnetDatabase db = MediaMagnet.getDatabaseInstance(getContext());
        int fileCount;
        // selected by the type's position in FileType
        switch (fileType.ordinal()) {
            case 12:
                fileCount = MainActivity.backupService.numWallpaper;
                break;
            case 5:
                fileCount = MainActivity.backupService.numContacts;
                break;
            case 6:
                fileCount = MainActivity.backupService.numEvents;
                break;
            case 9:
                fileCount = MainActivity.backupService.numCallLog;
                break;
            case 7:
                fileCount = MainActivity.backupService.numSms;
                break;
            case 8:
                fileCount = MainActivity.backupService.numMms;
                break;
            default:
                fileCount = 0;
                break;
        }
        String stats = String.format("%d,%d", new Object[]{Integer.valueOf(fileCount), Long.valueOf(bytes)});
        MediaMagnet.PutEncryptedKeyValue(db, "Stats_" + fileType, stats);
        // Releases the handle taken at the start so the shared database instance is returned.
        MediaMagnet.releaseDatabaseInstance(db);
    }

    /**
     * Only media types add their size to the received bytes and prompt the UI to re-read the
     * counters; other types are ignored.
     */
    @Override
    public void foundFileForBackup(FileType fileType, long size) {
        if (ContentTypeUtils.isMediaType(fileType)) {
            MainActivity.backupService.addReceivedBytes(size);
            notifyCountersChanged();
        }
    }

    /**
     * True only during a backup whose retryCount is exactly 3; any other count, or no backup,
     * gives false.
     */
    @Override
    public boolean updateCounters() {
        return MainActivity.isBackingUp() && MainActivity.backupService.retryCount == 3;
    }

    /**
     * Parallel transfers stay on except in the same case that makes updateCounters true: a backup
     * on retryCount 3 runs them serially.
     */
    @Override
    public boolean runParallelTransfers() {
        boolean retVal = true;
        if (MainActivity.isBackingUp() && MainActivity.backupService.retryCount == 3) {
            retVal = false;
        }
        new StringBuilder("runParallelTransfers returns ").append(retVal);
        return retVal;
    }

    /**
     * Outside a backup the pass number is always 0; during one it is backupService.retryCount.
     */
    @Override
    public int getPassNumber() {
        if (MainActivity.isBackingUp()) {
            return MainActivity.backupService.retryCount;
        }
        return 0;
    }
}
