/*
 * Shows the live progress and the final report of a phone backup, with one row per content type,
 * all read from the shared MainActivity.backupService object. Background code reaches the screen
 * in two ways. BackupTransferCallback posts Messages to the inner BackupHandler. Other code calls
 * the public wrappers through the static instance, and those wrappers switch to the UI thread with
 * runOnUiThread. Rows are inflated on first use into llContentTypeProgress and cached in
 * contentLayouts by FileType, so addContentType has to create a row before updateFileTypeStatus
 * can paint it. The single bottom button pauses a running backup, retries an unfinished one after
 * network, Wi-Fi and charging checks, or closes the screen once the backup is complete.
 */
package com.jalrorio.mobilemagnet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.grabner.circleprogress.CircleProgressView;

import com.jalrorio.magnetbasics.ErrorStatus.ErrorCode;
import com.jalrorio.magnetbasics.FileInfo.FileType;
import com.jalrorio.mediamagnet.MediaMagnet;
import com.jalrorio.mobilemagnet.BackupTransferCallback.TransferStatus;
import com.jalrorio.mobilemagnet.HLMobileMagnetPlugin.HLBackupEvent;

import java.util.ArrayList;
import java.util.HashMap;

public class BackupProgressActivity extends BaseActivity {

    /**
     * One inflated status row per content type. addContentType checks these keys so it never adds
     * a second row for a type, and removeContentType deletes both the key and the view, which lets
     * the row be rebuilt later.
     */
    private HashMap<FileType, RelativeLayout> contentLayouts = new HashMap<FileType, RelativeLayout>();

    /**
     * Assigned in onCreate, and used by addContentType and updateCleaningStatus to inflate rows,
     * so neither may run before onCreate.
     */
    public LayoutInflater layoutInflater;

    /**
     * Extra row for the cleanup step, built on first use by updateCleaningStatus. clearContentList
     * sets it back to null when it empties the list, so the next call adds a fresh row instead of
     * updating a detached one.
     */
    private RelativeLayout statusLayout = null;
    /**
     * Set when the user confirms stopping a running backup. refreshTitleAndButton clears it again
     * in its uploadReady branch.
     */
    private boolean backupCancelled = false;
    private String phoneName = "";
    /**
     * Static list of live instances in creation order. onDestroy removes the closing activity and
     * points instance at the oldest one left, so background callers keep reaching a live screen
     * while any exists.
     */
    private static ArrayList<Activity> activityStack = new ArrayList<Activity>();
    /**
     * True when the launching intent carried the "notification" extra. Leaving the screen then
     * does not relaunch MainActivity.
     */
    private boolean fromNotification = false;
    /**
     * Blocking spinner shown while a cancel is in flight. It is dismissed by refreshTitleAndButton
     * once uploadReady is seen, or by onStop.
     */
    private ProgressDialog progressDialog;
    /**
     * Spinner shown during a retry. It is dismissed on each path that aborts the retry, by
     * resetRetryButton, and by onStop.
     */
    private ProgressDialog retryDialog;
    /**
     * Blocks a second retry while one is being set up. It is set inside the synchronized block of
     * the click listener and cleared when a dialog path aborts or when startBackupRetry finishes.
     */
    private boolean retryInProgress = false;

    /**
     * Set to each new activity in onCreate. After a destroy it holds the oldest surviving
     * activity, or null when none remain.
     */
    static BackupProgressActivity instance;

    /**
     * Returns the current instance, which is null when no progress screen is alive, so callers
     * must check the result before using it.
     */
    public static BackupProgressActivity createUsageFilter(){
        return instance;
    }

    /**
     * Built with the no-argument Handler constructor, so it runs messages on the looper of the
     * thread that creates it. onResume and startBackupRetry create it on the UI thread, which is
     * what lets handleMessage change views directly.
     */
    class BackupHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The sender puts its values in this Bundle. Which keys are read depends on msg.what,
            // and a missing int or long key reads as 0.
            Bundle data = msg.getData();
            // Codes 1 and 2 refresh the subtitle and bytes. Code 8 repaints one content type. Code
            // 3 repaints every row from backupService, while code 9 takes the same guarded path
            // but handles bytes. Code 4 repaints the header and all rows, and code 5 repaints only
            // the header. Codes 11, 12 and 13 set header text. Code 6 and unknown codes do
            // nothing.
            switch (msg.what) {
                case 1:
                    updateProgressFromBundle(data, false);
                    updateBytesProgress(data);
                    break;
                case 8:
                    updateFileTypeProgress(data);
                    break;
                case 2:
                    updateProgressFromBundle(data, false);
                    updateBytesProgress(data);
                    break;
                case 3:
                    // A zero or absent totalFiles skips the update, so a message with no file
                    // count leaves the screen unchanged.
                    if (data.getInt("totalFiles") > 0) {
                        updateProgressFromBundle(data, true);
                        updateAllFileTypes();
                    }
                    break;
                case 9:
                    if (data.getInt("totalFiles") > 0) {
                        updateProgressFromBundle(data, true);
                        updateBytesProgress(data);
                    }
                    break;
                case 6:
                    break;
                case 4:
                    refreshHeader();
                    updateAllFileTypes();
                    break;
                case 5:
                    refreshHeader();
                    break;
                case 11:
                    // The text goes through showProgressSubtitle, which treats the updating-usage
                    // and calculating strings differently from any other message.
                    String messageStr = data.getString("message");
                    showProgressSubtitle(messageStr);
                    break;
                case 12:
                    updateSpeedAndTime();
                    break;
                case 13:
                    showScanningCounts();
                    break;
                default:
                    break;

            }

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hl_content_transfer_progress);
        // Both the toolbar arrow and the home menu item below end in onBackPressed, so all three
        // exits share one path.
        enableHomeButton();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MainActivity.isBackingUp()) {
                        Toast.makeText(BackupProgressActivity.this, R.string.hl_backup_will_continue, Toast.LENGTH_LONG).show();
                    }
                    BackupProgressActivity.this.onBackPressed();
                }
            });
        }
        // Paired with unregisterUsageReceiver in onDestroy.
        registerUsageReceiver();
        // The instance is published before any backup state is read, so background callers that
        // fetch it through createUsageFilter can reach this screen straight away.
        BackupProgressActivity.instance = this;
        activityStack.add(this);

        Intent intentStarted = getIntent();
        // Defaults to false when the extra is absent, so a normal launch returns to MainActivity
        // on close.
        fromNotification = intentStarted.getBooleanExtra("notification", false);

        layoutInflater = this.getLayoutInflater();

        // initMagnet must run before MainActivity.magnet is read on the next line. onPause and
        // onResume later use the callback taken here without a null check, so it must not be null.
        MainActivity.initMagnet(this);

        this.progressCallback = (BackupTransferCallback) MainActivity.magnet.GetCallback();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String phoneNameStr = prefs.getString("prefPhonename","");
        phoneName = phoneNameStr;

        final TextView progressTitle = (TextView) findViewById(R.id.progress_title);
        // Initial header text, shown until the first progress message replaces it.
        showProgressSubtitle(getString(R.string.hl_collecting_info));
        progressTitle.setText(R.string.hl_extracting);

        final Button cancelButton = (Button) findViewById(R.id.btnCancel);

        // There are three start-up cases. If a backup is running, the list is emptied and the
        // header repainted, and onResume then adds the rows back. If nothing is running or
        // pending, the last run's state is loaded and drawn as a report. If a backup is pending,
        // the button is disabled so no second start can be triggered.
        if (MainActivity.isBackingUp()) {
            clearContentList();
            refreshTitleAndButton(cancelButton, progressTitle);
        } else if (!MainActivity.backupPending) {
            BackupNotifications.cancelNotifications(this);

            // A new BackupProgress replaces the shared one, and loadState fills it from saved
            // state. The rows and header built next therefore show the last run's numbers.
            MainActivity.backupService= new BackupProgress(MainActivity.magnet);
            MainActivity.backupService.loadState(this);
            clearContentList();
            addAllContentTypes();
            refreshTitleAndButton(cancelButton, progressTitle);
            onStatusRefresh();
            // Runs last, after the rows and header already reflect the loaded state.
            ContentTypeUtils.restartFailedBackup(BackupProgressActivity.this);
        } else {
            cancelButton.setEnabled(false);
        }
        if ((MainActivity.backupService != null) && MainActivity.isBackingUp()) {
            onStatusRefresh();
        }
        progressDialog = null;
        // The listener decides what to do from the live backup state at click time, not from the
        // button label.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.d(ContentTypeUtils.TAG, "in onClick with backupinprogress = " + MainActivity.isBackingUp());
                // The header and label are repainted first, so the label matches the state that
                // the branches below act on.
                refreshTitleAndButton((Button) view, progressTitle);
                if (MainActivity.isBackingUp()) {
                    new AlertDialog.Builder(BackupProgressActivity.this)
                        .setTitle(R.string.hl_stop_backup_title)
                        .setMessage(R.string.hl_sure_want_to_cancel_backup)
                        .setPositiveButton(R.string.hl_Yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Checked again because the backup may have ended while the dialog
                                // was open.
                                if (MainActivity.isBackingUp()) {
                                    // uploadReady is set before cancelling. When the end of the
                                    // backup is reported, refreshTitleAndButton then takes its
                                    // paused-report branch, which also dismisses the spinner shown
                                    // here.
                                    MainActivity.uploadReady = true;
                                    backupCancelled = true;
                                    progressDialog = ProgressDialog.show(BackupProgressActivity.this, getString(R.string.hl_please_wait),
                                            getString(R.string.hl_cancelling_backup), true);
                                    // Cancels both the magnet operations and the extractor, so
                                    // neither uploading nor extraction goes on after the user
                                    // confirms.
                                    MainActivity.magnet.CancelAllOperations();
                                    MainActivity.extractor.cancel();
                                }
                            }
                        })
                        .setNegativeButton(R.string.hl_No, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                } else if (MainActivity.backupService.backupEvent != HLBackupEvent.BackupComplete){
                    // The button is disabled and the spinner shown at once. Every failing check
                    // below re-enables the button and dismisses the spinner before returning.
                    cancelButton.setEnabled(false);
                    retryDialog = ProgressDialog.show(BackupProgressActivity.this, getString(R.string.hl_please_wait),
                            getString(R.string.hl_retrying_backup), true);
                    synchronized (this) { // to prevent double clicks
                        if (retryInProgress) {
                            return;
                        } else {
                            retryInProgress = true;
                        }
                    }
                    // Network is checked first. With no connection the retry stops here, and
                    // retryInProgress is cleared only when the user taps OK, so further clicks
                    // return early until then.
                    if (!ContentTypeUtils.hasNetworkConnection(BackupProgressActivity.this, true)) {
                        if (retryDialog != null) {
                            retryDialog.dismiss();
                        }
                        cancelButton.setEnabled(true);
                        new AlertDialog.Builder(BackupProgressActivity.this)
                                .setMessage(R.string.hl_no_internet_connection)
                                .setTitle(R.string.hl_no_internet_title)
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.dismiss();
                                                retryInProgress = false;
                                            }
                                        }).show();
                        return;
                    }
                    // With the Wi-Fi-only setting, mobile data blocks the retry. Without that
                    // setting, mobile data only brings up a warning, whose OK continues and whose
                    // Cancel restores the button and the flag.
                    if (BackupScheduleFragment.getOverWifiOnly(BackupProgressActivity.this)) {
                        if (!ContentTypeUtils.isOnWifi(BackupProgressActivity.this)) {
                            if (retryDialog != null) {
                                retryDialog.dismiss();
                            }
                            cancelButton.setEnabled(true);
                            new AlertDialog.Builder(BackupProgressActivity.this)
                                    .setMessage(R.string.hl_no_wifi_connection)
                                    .setTitle(R.string.hl_no_wifi_title)
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.hl_ok,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    dialog.dismiss();
                                                    retryInProgress = false;
                                                }
                                            }).show();
                            return;
                        }
                    } else if (!ContentTypeUtils.isOnWifi(BackupProgressActivity.this)) {
                        new AlertDialog.Builder(BackupProgressActivity.this)
                                .setMessage(R.string.hl_mobile_data_warning)
                                .setTitle(R.string.hl_mobile_data_warning_title)
                                .setCancelable(false)
                                .setPositiveButton(R.string.hl_ok,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // Continues to the charging check. retryInProgress
                                                // stays set until startBackupRetry or a later abort
                                                // clears it.
                                                checkChargingThenStart();
                                                dialog.dismiss();
                                            }
                                        })
                                .setNegativeButton(R.string.hl_popup_cancel,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                if (retryDialog != null) {
                                                    retryDialog.dismiss();
                                                }
                                                cancelButton.setEnabled(true);
                                                dialog.dismiss();
                                                retryInProgress = false;
                                            }
                                        }).show();
                        return;
                    }
                    // Reached only when the device is on Wi-Fi, because each non-Wi-Fi path above
                    // returns after showing its dialog.
                    checkChargingThenStart();
                } else {
                    // Close branch, taken when the backup is complete. Notifications are cleared,
                    // MainActivity is reopened in backup mode unless the screen came from a
                    // notification, and this screen finishes.
                    BackupNotifications.cancelNotifications(BackupProgressActivity.this);
                    if (!fromNotification) {
                        Intent intent = new Intent(BackupProgressActivity.this, MainActivity.class);
                        intent.putExtra("mode", "backup");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // NEW_TASK together with SINGLE_TOP lets a MainActivity already at the top
                        // of its task receive the intent instead of a second copy being created.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        BackupProgressActivity.this.startActivity(intent);
                    }
                    BackupProgressActivity.this.finish();
                }
                Log.d(ContentTypeUtils.TAG, "at end of onClick with backupinprogress = " + MainActivity.isBackingUp() + " and cancelledBackup = " + MainActivity.uploadReady);
            }
        });
    }


    private BackupTransferCallback progressCallback;
    /**
     * Fetches the callback again from the current magnet and swaps in a new handler on it. Nothing
     * happens when the magnet has no callback.
     */
    void attachHandler() {
        progressCallback = (BackupTransferCallback) MainActivity.magnet.GetCallback();
        if (progressCallback != null) {
            progressCallback.setUiHandler(null);
            progressCallback.setUiHandler(new BackupProgressActivity.BackupHandler());
        }
    }

    /**
     * Detaches the handler so no progress messages reach the views while the screen is not in
     * front. onResume attaches a fresh handler.
     */
    @Override
    protected void onPause() {
        progressCallback.setUiHandler(null);
        super.onPause();
    }

    /**
     * Reattaches a handler and, if a backup is running, redraws every row from backupService to
     * cover progress that happened while paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        progressCallback.setUiHandler(new BackupProgressActivity.BackupHandler());
        if (MainActivity.isBackingUp()) {
            addAllContentTypes();
        }
    }

    /**
     * Dismisses both spinners so they do not outlive the window. Nulling them lets later code see
     * that no dialog is showing.
     */
    @Override
    protected void onStop() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (retryDialog != null) {
            retryDialog.dismiss();
            retryDialog = null;
        }
        super.onStop();
    }

    /**
     * Removes every row view from the list. statusLayout is reset only when there were views to
     * remove.
     */
    private void clearContentList() {
        LinearLayout llContentList = (LinearLayout) findViewById(R.id.llContentTypeProgress);
        if ((llContentList != null) && (llContentList.getChildCount() > 0)) {
            llContentList.removeAllViews();
            statusLayout = null;
        }
    }

    /**
     * Can be called from any thread. It re-enables the bottom button and drops the retry spinner
     * on the UI thread.
     */
    public void resetRetryButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Button retryButton = (Button) findViewById(R.id.btnCancel);
                retryButton.setEnabled(true);
                if (retryDialog != null) {
                    retryDialog.dismiss();
                    retryDialog = null;
                }
            }
        });
    }

    public void refreshStatusOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onStatusRefresh();
            }
        });
    }

    /**
     * Thread-safe entry point that adds or updates every row from backupService on the UI thread.
     */
    public void refreshProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addAllContentTypes();
            }
        });
    }
    /**
     * Rows are handled in a fixed order: photos, music, videos, documents, then the non-media
     * types. Because addContentType appends, this is also the order in which new rows appear. A
     * media type with a positive count passes its transferred count, total, size and failures. A
     * media type with zero items still gets a row with zeros if its status is not None. Every
     * other type gets a row only when its status is not None.
     */
    public void addAllContentTypes() {
        int numTransferred;
        int numItems;
        long size;

        if (MainActivity.backupService.numPhotos > 0) {
            numTransferred = MainActivity.backupService.photosTransferred;
            numItems = MainActivity.backupService.numPhotos;
            size = MainActivity.backupService.photosSize;

            // For a photo row in Error or Cancelled, the size comes from actualPhotosSize instead
            // of photosSize. The same switch is made for music, videos and documents below.
            if ((MainActivity.backupService.photosStatus == TransferStatus.Error) || (MainActivity.backupService.photosStatus == TransferStatus.Cancelled)) {
                size = MainActivity.backupService.actualPhotosSize;
            }
            addContentType(FileType.PHOTO, numItems, numTransferred, MainActivity.backupService.photosStatus, size,
                    MainActivity.backupService.numPhotosFailed);
        } else if (MainActivity.backupService.photosStatus != TransferStatus.None) {
            addContentType(FileType.PHOTO, 0, 0, MainActivity.backupService.photosStatus, 0, 0);
        }

        if (MainActivity.backupService.numSongs > 0) {
            numTransferred = MainActivity.backupService.songsTransferred;
            numItems = MainActivity.backupService.numSongs;
            size = MainActivity.backupService.musicSize;
            if ((MainActivity.backupService.musicStatus == TransferStatus.Error) ||
                     (MainActivity.backupService.musicStatus == TransferStatus.Cancelled)) {
                size = MainActivity.backupService.actualMusicSize;
            }
            addContentType(FileType.MUSIC, numItems, numTransferred, MainActivity.backupService.musicStatus, size,
                    MainActivity.backupService.numSongsFailed);
        } else if (MainActivity.backupService.musicStatus != TransferStatus.None) {
            addContentType(FileType.MUSIC, 0, 0, MainActivity.backupService.musicStatus, 0, 0);
        }

        if (MainActivity.backupService.numVideos > 0) {
            numTransferred = MainActivity.backupService.videosTransferred;
            numItems = MainActivity.backupService.numVideos;
            size = MainActivity.backupService.videosSize;
            if ((MainActivity.backupService.videosStatus == TransferStatus.Error) ||
                     (MainActivity.backupService.videosStatus == TransferStatus.Cancelled)) {
                size = MainActivity.backupService.actualVideosSize;
            }
            addContentType(FileType.VIDEO, numItems, numTransferred, MainActivity.backupService.videosStatus, size,
                    MainActivity.backupService.numVideosFailed);
        } else if (MainActivity.backupService.videosStatus != TransferStatus.None) {
            addContentType(FileType.VIDEO, 0, 0, MainActivity.backupService.videosStatus, 0, 0);
        }

        if (MainActivity.backupService.numDocuments > 0) {
            numTransferred = MainActivity.backupService.documentsTransferred;
            numItems = MainActivity.backupService.numDocuments;
            size = MainActivity.backupService.docsSize;
            if ((MainActivity.backupService.documentsStatus == TransferStatus.Error) ||
                    (MainActivity.backupService.documentsStatus == TransferStatus.Cancelled)) {
                size = MainActivity.backupService.actualDocsSize;
            }
            addContentType(FileType.DOCUMENT, numItems, numTransferred, MainActivity.backupService.documentsStatus, size,
                    MainActivity.backupService.numDocumentsFailed);
        } else if (MainActivity.backupService.documentsStatus != TransferStatus.None) {
            addContentType(FileType.DOCUMENT, 0, 0, MainActivity.backupService.documentsStatus, 0, 0);
        }

        // Contacts pass their extracted count in place of a transferred count, with zero size and
        // zero failures. The types that follow do the same.
        if (MainActivity.backupService.contactsStatus != TransferStatus.None) {
            addContentType(FileType.CONTACTS, MainActivity.backupService.numContacts,
                    MainActivity.backupService.contactsExtracted, MainActivity.backupService.contactsStatus, 0, 0);
        }

        if (MainActivity.backupService.eventsStatus != TransferStatus.None) {
            addContentType(FileType.EVENTS, MainActivity.backupService.numEvents,
                    MainActivity.backupService.eventsExtracted, MainActivity.backupService.eventsStatus, 0, 0);
        }

        if (MainActivity.backupService.smsStatus != TransferStatus.None) {
            addContentType(FileType.SMS, MainActivity.backupService.numSms,
                    MainActivity.backupService.smsExtracted, MainActivity.backupService.smsStatus, 0, 0);
        }

        if (MainActivity.backupService.mmsStatus != TransferStatus.None) {
            addContentType(FileType.MMS, MainActivity.backupService.numMms,
                    MainActivity.backupService.mmsExtracted, MainActivity.backupService.mmsStatus, 0, 0);
        }

        if (MainActivity.backupService.callLogStatus != TransferStatus.None) {
            addContentType(FileType.CALLOG, MainActivity.backupService.numCallLog,
                    MainActivity.backupService.callLogExtracted, MainActivity.backupService.callLogStatus, 0, 0);
        }

        if (MainActivity.backupService.wallpaperStatus != TransferStatus.None) {
            addContentType(FileType.WALLPAPER, MainActivity.backupService.numWallpaper,
                    MainActivity.backupService.wallpaperExtracted, MainActivity.backupService.wallpaperStatus, 0, 0);
        }

        // APKs carry item and failure counts like the media types but always pass a size of 0.
        if (MainActivity.backupService.numApks > 0) {
            numTransferred = MainActivity.backupService.apksTransferred;
            numItems = MainActivity.backupService.numApks;
            addContentType(FileType.APK, numItems, numTransferred, MainActivity.backupService.apkStatus,
                    0, MainActivity.backupService.numApksFailed);
        } else if (MainActivity.backupService.apkStatus != TransferStatus.None) {
            addContentType(FileType.APK, 0, 0, MainActivity.backupService.apkStatus, 0, 0);
        }

        if (MainActivity.backupService.bookmarksStatus != TransferStatus.None) {
            addContentType(FileType.BOOKMARKS, MainActivity.backupService.numBookmarks,
                    MainActivity.backupService.bookmarksExtracted, MainActivity.backupService.bookmarksStatus, 0, 0);
        }

        if (MainActivity.backupService.accountsStatus != TransferStatus.None) {
            addContentType(FileType.ACCOUNTS, MainActivity.backupService.numAccounts,
                    MainActivity.backupService.accountsExtracted, MainActivity.backupService.accountsStatus, 0, 0);
        }

        if (MainActivity.backupService.bluetoothStatus != TransferStatus.None) {
            addContentType(FileType.BLUETOOTH, MainActivity.backupService.numBluetooth,
                    MainActivity.backupService.bluetoothExtracted, MainActivity.backupService.bluetoothStatus, 0, 0);
        }

        if (MainActivity.backupService.wifiSettingsStatus != TransferStatus.None) {
            addContentType(FileType.WIFI_SETTINGS, MainActivity.backupService.numWifiSettings,
                    MainActivity.backupService.wifiSettingsExtracted, MainActivity.backupService.wifiSettingsStatus, 0, 0);
        }

        if (MainActivity.backupService.localeStatus != TransferStatus.None) {
            addContentType(FileType.LOCALE, MainActivity.backupService.numLocale,
                    MainActivity.backupService.localeExtracted, MainActivity.backupService.localeStatus, 0, 0);
        }
    }

    /**
     * Thread-safe wrapper that removes one content type's row on the UI thread.
     */
    public void removeContentTypeAsync(final FileType type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeContentType(type);
            }
        });
    }


    /**
     * Does nothing for a type with no row. Removing the map key as well lets a later
     * addContentType build a new row for that type.
     */
    private void removeContentType(FileType type) {
        if (!contentLayouts.containsKey(type)) {
            return;
        }
        RelativeLayout layout = contentLayouts.get(type);
        LinearLayout llContentList = (LinearLayout) findViewById(R.id.llContentTypeProgress);

        llContentList.removeView(layout);
        contentLayouts.remove(type);
    }

    /**
     * The arguments are final captures, so the row is painted with the values as they were at the
     * time of the call, even if backupService changes before the Runnable runs.
     */
    public void updateContentTypeAsync(final FileType type, final int numItems,
                                       final int numTransferred, final TransferStatus status,
                                       final long size, final int numFailed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addContentType(type, numItems, numTransferred, status, size, numFailed);
            }
        });
    }

    /**
     * Creates a row for the type once, setting its name and icon, then always hands painting to
     * updateFileTypeStatus. Calling it again for an existing type therefore only updates that row.
     */
    private void addContentType(FileType type, int numItems,
                                int numTransferred, TransferStatus status,
                                long size, int numFailed) {
        Log.d(ContentTypeUtils.TAG, "in addContentType for type: " + type);
        if (!contentLayouts.containsKey(type)) {
            Log.d(ContentTypeUtils.TAG, "inserting view for type: " + type);

            // Inflating with a null parent means the layout attributes on the row XML root are not
            // applied. addView then gives the row the list's default layout params.
            RelativeLayout contentLayout = (RelativeLayout) layoutInflater.inflate(R.layout.hl_content_transfer_status, null);

            TextView nameView = (TextView) contentLayout.findViewById(R.id.tvContentName);
            ImageView contentIcon = (ImageView) contentLayout.findViewById(R.id.contentIcon);

            nameView.setText("" + getString(ContentTypeUtils.getFileTypeStringRes(type)));
            contentIcon.setImageResource(ContentTypeUtils.getFileTypeIconRes(type));


            contentLayouts.put(type, contentLayout);
            LinearLayout llContentList = (LinearLayout) findViewById(R.id.llContentTypeProgress);
            llContentList.addView(contentLayout);
        }
        updateFileTypeStatus(type, status,
                numTransferred, numItems, size, numFailed);
    }

    /**
     * Thread-safe wrapper that puts the cleaning text in the header subtitle.
     */
    public void showCleaning() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView subtitle = (TextView) findViewById(R.id.progress_subtitle);
                subtitle.setText(R.string.hl_cleaning);
            }
        });
    }

    /**
     * Paints the cleanup row from numFilesDeleted and numFilesForDelete. For example, with 4 of 10
     * deleted during a running backup, the row shows "4 of 10" and a circle with max 10 and value
     * 4. With 10 of 10 it shows the success icon. With 4 of 10 and no backup running it shows the
     * error icon.
     */
    private void updateCleaningStatus() {
        if (statusLayout == null) {
            statusLayout =  (RelativeLayout) layoutInflater.inflate(R.layout.hl_content_transfer_status, null);
            LinearLayout llContentList = (LinearLayout) findViewById(R.id.llContentTypeProgress);
            llContentList.addView(statusLayout);
        }

        TextView statusView = (TextView) statusLayout.findViewById(R.id.tvTransferStatus);
        // String.format uses the default locale, so the digits follow the device locale.
        statusView.setText(String.format("%d of %d", MainActivity.backupService.numFilesDeleted, MainActivity.backupService.numFilesForDelete));

        ImageView contentIcon = (ImageView) statusLayout.findViewById(R.id.contentIcon);
        contentIcon.setImageResource(R.drawable.hl_content_icon_clean);

        ImageView statusIcon = (ImageView) statusLayout.findViewById(R.id.ivStatus);
        ProgressBar pbExtracting = (ProgressBar) statusLayout.findViewById(R.id.pbExtracting);
        TextView statusName = (TextView) statusLayout.findViewById(R.id.tvContentName);
        CircleProgressView progressCircle = (CircleProgressView) statusLayout.findViewById(R.id.circleProgress);

        if (MainActivity.backupService.numFilesDeleted == MainActivity.backupService.numFilesForDelete) {
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.hl_status_success);
            statusName.setText(R.string.hl_cleaned_up);
            pbExtracting.setVisibility(View.GONE);
            progressCircle.setVisibility(View.GONE);
        } else if (MainActivity.isBackingUp()){
            statusIcon.setVisibility(View.GONE);
            pbExtracting.setVisibility(View.GONE);
            progressCircle.setVisibility(View.VISIBLE);
            statusName.setText(R.string.hl_cleaning);
            progressCircle.setMaxValue(MainActivity.backupService.numFilesForDelete);
            progressCircle.setValue(MainActivity.backupService.numFilesDeleted);

        } else {
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.hl_status_error);
            statusName.setText(R.string.hl_cleaned_up);
            pbExtracting.setVisibility(View.GONE);
            progressCircle.setVisibility(View.GONE);
        }
    }

    /**
     * Thread-safe wrapper around refreshHeader.
     */
    public void refreshHeaderOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshHeader();
            }
        });
    }

    /**
     * Looks up the title and button views, so callers that do not hold them can still repaint the
     * header.
     */
    private void refreshHeader() {
        TextView progressTitle = (TextView) findViewById(R.id.progress_title);
        Button cancelButton = (Button) findViewById(R.id.btnCancel);
        refreshTitleAndButton(cancelButton, progressTitle);
    }
    
    /**
     * The subtitle depends only on backupService.numFailed. For example, a count of 3 is formatted
     * into hl_numbers_failed_fmt and shown in the alert color, and 0 shows the running message in
     * the content color.
     */
    private void updateProgressFromBundle(Bundle data, boolean isExtract) {
        int progress = data.getInt("numTransferred");
        int max = data.getInt("totalFiles");

        TextView subTitle = (TextView) findViewById(R.id.progress_subtitle);
        BackupProgress backupProgress = MainActivity.backupService;
        long size = 0;
        if (!isExtract) {
            if (data.containsKey("bytes")) {
                size = data.getLong("bytes");
            }
        }
        if (MainActivity.backupService.numFailed > 0) {
            subTitle.setText(String.format(getString(R.string.hl_numbers_failed_fmt), MainActivity.backupService.numFailed));
            subTitle.setTextColor(getResources().getColor(R.color.hl_alert));
        } else {
            subTitle.setText(R.string.hl_backup_is_running);
            subTitle.setTextColor(getResources().getColor(R.color.hl_content));
        }
    }

    private void updateBytesProgress(Bundle data) {
        synchronized (BackupProgressActivity.this) {
            long totalBytes = data.getLong("totalBytes");
            if (totalBytes == 0) {
                return;
            }
            long bytes = data.getLong("bytes");

            String downloadPath = data.getString("fileName");
        }
    }


    /**
     * Repaints existing rows from backupService but never creates any, because
     * updateFileTypeStatus does nothing for a type that has no row. Unlike addAllContentTypes, it
     * passes media counts even when they are zero.
     */
    private void updateAllFileTypes() {
        if (MainActivity.backupService.photosStatus != TransferStatus.None) {
            long size = MainActivity.backupService.photosSize;
            if ((MainActivity.backupService.photosStatus == TransferStatus.Error) || (MainActivity.backupService.photosStatus == TransferStatus.Cancelled)) {
                size = MainActivity.backupService.actualPhotosSize;
            }
            updateFileTypeStatus(FileType.PHOTO, MainActivity.backupService.photosStatus, MainActivity.backupService.photosTransferred,
                    MainActivity.backupService.numPhotos, size, MainActivity.backupService.numPhotosFailed);
        }
        if (MainActivity.backupService.videosStatus != TransferStatus.None) {
            long size = MainActivity.backupService.videosSize;
            if ((MainActivity.backupService.videosStatus == TransferStatus.Error) || (MainActivity.backupService.videosStatus == TransferStatus.Cancelled)) {
                size = MainActivity.backupService.actualVideosSize;
            }
            updateFileTypeStatus(FileType.VIDEO, MainActivity.backupService.videosStatus, MainActivity.backupService.videosTransferred,
                    MainActivity.backupService.numVideos, size, MainActivity.backupService.numVideosFailed);
        }
        if (MainActivity.backupService.documentsStatus != TransferStatus.None) {
            long size = MainActivity.backupService.docsSize;
            if ((MainActivity.backupService.documentsStatus == TransferStatus.Error) || (MainActivity.backupService.documentsStatus == TransferStatus.Cancelled)) {
                size = MainActivity.backupService.actualDocsSize;
            }

            updateFileTypeStatus(FileType.DOCUMENT, MainActivity.backupService.documentsStatus, MainActivity.backupService.documentsTransferred,
                    MainActivity.backupService.numDocuments, size, MainActivity.backupService.numDocumentsFailed);
        }
        if (MainActivity.backupService.musicStatus != TransferStatus.None) {
            long size = MainActivity.backupService.musicSize;
            if ((MainActivity.backupService.musicStatus == TransferStatus.Error) || (MainActivity.backupService.musicStatus == TransferStatus.Cancelled)) {
                size = MainActivity.backupService.actualMusicSize;
            }
            updateFileTypeStatus(FileType.MUSIC, MainActivity.backupService.musicStatus, MainActivity.backupService.songsTransferred,
                    MainActivity.backupService.numSongs, size, MainActivity.backupService.numSongsFailed);
        }
        if (MainActivity.backupService.contactsStatus != TransferStatus.None) {
            updateFileTypeStatus(FileType.CONTACTS, MainActivity.backupService.contactsStatus, MainActivity.backupService.contactsExtracted,
                    MainActivity.backupService.numContacts, 0, 0);
        }
        if (MainActivity.backupService.eventsStatus != TransferStatus.None) {
            updateFileTypeStatus(FileType.EVENTS, MainActivity.backupService.eventsStatus, MainActivity.backupService.eventsExtracted,
                    MainActivity.backupService.numEvents, 0, 0);
        }
        if (MainActivity.backupService.callLogStatus != TransferStatus.None) {
            updateFileTypeStatus(FileType.CALLOG, MainActivity.backupService.callLogStatus, MainActivity.backupService.callLogExtracted,
                    MainActivity.backupService.numCallLog, 0, 0);
        }
        if (MainActivity.backupService.smsStatus != TransferStatus.None) {
            updateFileTypeStatus(FileType.SMS, MainActivity.backupService.smsStatus, MainActivity.backupService.smsExtracted,
                    MainActivity.backupService.numSms, 0, 0);
        }
        if (MainActivity.backupService.mmsStatus != TransferStatus.None) {
            updateFileTypeStatus(FileType.MMS, MainActivity.backupService.mmsStatus, MainActivity.backupService.mmsExtracted,
                    MainActivity.backupService.numMms, 0, 0);
        }
        if (MainActivity.backupService.bookmarksStatus != TransferStatus.None) {
            updateFileTypeStatus(FileType.BOOKMARKS, MainActivity.backupService.bookmarksStatus, MainActivity.backupService.bookmarksExtracted,
                    MainActivity.backupService.numBookmarks, 0, 0);
        }
        if (MainActivity.backupService.apkStatus != TransferStatus.None) {
            updateFileTypeStatus(FileType.APK, MainActivity.backupService.apkStatus, MainActivity.backupService.apksTransferred,
                    MainActivity.backupService.numApks, 0, MainActivity.backupService.numApksFailed);
        }
        if (MainActivity.backupService.accountsStatus != TransferStatus.None) {
            updateFileTypeStatus(FileType.ACCOUNTS, MainActivity.backupService.accountsStatus, MainActivity.backupService.accountsExtracted,
                    MainActivity.backupService.numAccounts, 0, 0);
        }
        if (MainActivity.backupService.bluetoothStatus != TransferStatus.None) {
            updateFileTypeStatus(FileType.BLUETOOTH, MainActivity.backupService.bluetoothStatus, MainActivity.backupService.bluetoothExtracted,
                    MainActivity.backupService.numBluetooth, 0, 0);
        }
        if (MainActivity.backupService.wifiSettingsStatus != TransferStatus.None) {
            updateFileTypeStatus(FileType.WIFI_SETTINGS, MainActivity.backupService.wifiSettingsStatus, MainActivity.backupService.wifiSettingsExtracted,
                    MainActivity.backupService.numWifiSettings, 0, 0);
        }
        if (MainActivity.backupService.localeStatus != TransferStatus.None) {
            updateFileTypeStatus(FileType.LOCALE, MainActivity.backupService.localeStatus, MainActivity.backupService.localeExtracted,
                    MainActivity.backupService.numLocale, 0, 0);
        }
        if (MainActivity.backupService.wallpaperStatus != TransferStatus.None) {
            updateFileTypeStatus(FileType.WALLPAPER, MainActivity.backupService.wallpaperStatus, MainActivity.backupService.wallpaperExtracted,
                    MainActivity.backupService.numWallpaper, 0, 0);
        }
    }

    /**
     * Handles message 8. The type and status come from serialized Bundle values, and a None status
     * is ignored. A missing row is created first and painted by addContentType, and the next call
     * then paints the row again with the same values.
     */
    private void updateFileTypeProgress(Bundle data) {
        TransferStatus status = (TransferStatus) data.getSerializable("status");
        FileType type = (FileType) data.getSerializable("type");

        Log.d(ContentTypeUtils.TAG, "updateFileTypeProgress for type " + type + " with status " + status);
        if (status != TransferStatus.None) {
            RelativeLayout contentLayout = null;

            if (contentLayouts.containsKey(type)) {
                contentLayout = contentLayouts.get(type);
            }
            if (contentLayout == null) {
                addContentType(type, data.getInt("numItems"), data.getInt("numTransferred"), status, data.getLong("size"), data.getInt("numFailed"));
            }
            updateFileTypeStatus(type, status,
                    data.getInt("numTransferred"), data.getInt("numItems"),data.getLong("size"), data.getInt("numFailed"));
        }
    }

    /**
     * Does nothing when the type has no row. Otherwise it first builds the status and failure-note
     * texts, then sets the icons, progress views and colors by status.
     */
    private void updateFileTypeStatus(FileType type, TransferStatus status,
                                      int numTransferred, int numItems,
                                      long size, int numFailed) {
        Log.d(ContentTypeUtils.TAG, "updateFileTypeStatus for type " + type + " to status " + status + " numTransferred = " + numTransferred + " and numFailed = " + numFailed);
        RelativeLayout contentLayout = null;

        if (contentLayouts.containsKey(type)) {
            contentLayout = contentLayouts.get(type);
        }
        String stringStatus = "";
        String transferNote = "";

        if (contentLayout != null) {
            TextView statusView = (TextView) contentLayout.findViewById(R.id.tvTransferStatus);
            TextView noteView = (TextView) contentLayout.findViewById(R.id.tvTransferNote);
            TextView contentName = (TextView) contentLayout.findViewById(R.id.tvContentName);

            // media types show item counts while queued, backing up, backed up or partly transferred
            if (ContentTypeUtils.isMediaType(type) && ((status == TransferStatus.BackingUp) ||
                    (status == TransferStatus.Queued) || (status == TransferStatus.BackedUp) ||
                    ((numTransferred > 0) && ((status == TransferStatus.Cancelled) || (status == TransferStatus.Error))))) {
                // With a known size, a BackingUp row counts the item in progress. For example, 4
                // transferred of 10 is formatted as 5 and 10. A Queued row shows 4 and 10.
                // BackedUp, Cancelled and Error rows show only the transferred count.
                if (size > 0) {
                    if (status == TransferStatus.BackingUp) {
                        stringStatus = String.format(getString(R.string.hl_backup_numbers_without_size_fmt),
                                numTransferred + 1, numItems);
                    } else if ((status != TransferStatus.BackedUp) && (status != TransferStatus.Cancelled)
                            && (status != TransferStatus.Error)) {
                        if (status == TransferStatus.Queued) {
                            stringStatus = String.format(getString(R.string.hl_numbers_fmt),
                                    numTransferred, numItems);
                        } else {
                            stringStatus = getString(ContentTypeUtils.getStatusStringRes(status, true));
                        }
                    } else {
                        stringStatus = String.format(getString(R.string.hl_backed_up_numbers_without_size_fmt),
                                numTransferred);
                    }
                } else {
                    // Without a size, the plain transferred and total counts are shown.
                    stringStatus = String.format(getString(R.string.hl_numbers_fmt), numTransferred, numItems);
                }
            } else if (!ContentTypeUtils.isMediaType(type)) {
                stringStatus = getStatusString(this, status, numTransferred, numItems);
            } else {
                Log.d(ContentTypeUtils.TAG, "about to getstatusstringid for type " + type + " status= " + status);
                stringStatus = getString(ContentTypeUtils.getStatusStringRes(status, true));
            }
            // For example, numFailed 2 gives a note made from hl_numbers_failed_fmt with 2. The
            // note stays empty when there are no failures.
            if (numFailed > 0) {
                transferNote = String.format(getString(R.string.hl_numbers_failed_fmt), numFailed);
            }
            ImageView statusIcon = (ImageView) contentLayout.findViewById(R.id.ivStatus);
            ImageView contentIcon = (ImageView) contentLayout.findViewById(R.id.contentIcon);
            ProgressBar pbExtracting = (ProgressBar) contentLayout.findViewById(R.id.pbExtracting);
            CircleProgressView progressCircle = (CircleProgressView) contentLayout.findViewById(R.id.circleProgress);

            // BackedUp shows the success icon in success colors and hides both progress views and
            // the note.
            if (status == TransferStatus.BackedUp) {
                contentIcon.setColorFilter(getResources().getColor(R.color.hl_content));
                statusIcon.setVisibility(View.VISIBLE);
                pbExtracting.setVisibility(View.GONE);
                progressCircle.setVisibility(View.GONE);
                statusIcon.setImageResource(R.drawable.hl_status_success);
                statusIcon.setColorFilter(getResources().getColor(R.color.hl_success));
                statusView.setText(stringStatus);
                contentName.setTextColor(getResources().getColor(R.color.hl_content));
                statusView.setTextColor(getResources().getColor(R.color.hl_success));
                noteView.setVisibility(View.GONE);
            } else if (status == TransferStatus.BackingUp) {
                contentIcon.setColorFilter(getResources().getColor(R.color.hl_content));
                statusIcon.setVisibility(View.GONE);
                pbExtracting.setVisibility(View.GONE);
                progressCircle.setVisibility(View.VISIBLE);
                // A numItems of 0 gives the circle a maximum of 1, so the circle never gets a zero
                // maximum.
                progressCircle.setMaxValue(numItems == 0 ? 1 : numItems);
                progressCircle.setValue(numTransferred);
                statusView.setText(stringStatus);
                contentName.setTextColor(getResources().getColor(R.color.hl_content));
                statusView.setTextColor(getResources().getColor(R.color.hl_light_accent));
                // The note is shown, in the alert color, only when there are failures.
                if (!transferNote.isEmpty()) {
                    noteView.setText(transferNote);
                    noteView.setVisibility(View.VISIBLE);
                    noteView.setTextColor(getResources().getColor(R.color.hl_alert));
                }
            } else if (status == TransferStatus.Error) {
                contentIcon.setColorFilter(getResources().getColor(R.color.hl_content));
                statusIcon.setVisibility(View.VISIBLE);
                pbExtracting.setVisibility(View.GONE);
                progressCircle.setVisibility(View.GONE);
                statusIcon.setImageResource(R.drawable.hl_ic_action_alert);
                statusIcon.setColorFilter(getResources().getColor(R.color.hl_alert));
                contentName.setTextColor(getResources().getColor(R.color.hl_content));
                // When there are failures, the failure count becomes the main line in the alert
                // color, and the status text moves down to the note.
                if (!transferNote.isEmpty()) {
                    statusView.setText(transferNote);
                    statusView.setTextColor(getResources().getColor(R.color.hl_alert));
                    noteView.setText(stringStatus);
                    noteView.setVisibility(View.VISIBLE);
                    noteView.setTextColor(getResources().getColor(R.color.hl_light_accent));
                } else {
                    statusView.setText(stringStatus);
                    statusView.setTextColor(getResources().getColor(R.color.hl_alert));
                    noteView.setVisibility(View.GONE);
                }
            } else if (status == TransferStatus.NothingToUpload) {
                contentIcon.setColorFilter(getResources().getColor(R.color.hl_content));
                statusIcon.setVisibility(View.VISIBLE);
                pbExtracting.setVisibility(View.GONE);
                progressCircle.setVisibility(View.GONE);
                statusIcon.setImageResource(R.drawable.hl_status_success);
                statusIcon.setColorFilter(getResources().getColor(R.color.hl_success));
                statusView.setText(stringStatus);
                contentName.setTextColor(getResources().getColor(R.color.hl_content));
                statusView.setTextColor(getResources().getColor(R.color.hl_success));
                noteView.setVisibility(View.GONE);
            } else if (status ==  TransferStatus.Extracting) {
                contentIcon.setColorFilter(getResources().getColor(R.color.hl_light_accent));
                statusIcon.setVisibility(View.GONE);
                pbExtracting.setVisibility(View.VISIBLE);
                progressCircle.setVisibility(View.GONE);
                statusView.setText(stringStatus);
                contentName.setTextColor(getResources().getColor(R.color.hl_light_accent));
                statusView.setTextColor(getResources().getColor(R.color.hl_light_accent));
                noteView.setVisibility(View.GONE);
            } else if (status == TransferStatus.Cancelled) {
                // A media row that was cancelled after some progress keeps its circle at the
                // partial position and shows the count text as a note. Any other cancelled row
                // shows the fail icon.
                if (ContentTypeUtils.isMediaType(type) && numTransferred > 0) {
                    contentIcon.setColorFilter(getResources().getColor(R.color.hl_content));
                    statusIcon.setVisibility(View.GONE);
                    pbExtracting.setVisibility(View.GONE);
                    progressCircle.setVisibility(View.VISIBLE);
                    progressCircle.setMaxValue(numItems == 0 ? 1 : numItems);
                    progressCircle.setValue(numTransferred);
                    // setText with a resource id makes the view load the string itself.
                    statusView.setText(ContentTypeUtils.getStatusStringRes(status, true));
                    statusView.setTextColor(getResources().getColor(R.color.hl_alert));
                    noteView.setText(stringStatus);
                    noteView.setTextColor(getResources().getColor(R.color.hl_light_accent));
                    contentName.setTextColor(getResources().getColor(R.color.hl_content));
                    noteView.setVisibility(View.VISIBLE);
                }  else {
                    contentIcon.setColorFilter(getResources().getColor(R.color.hl_light_accent));
                    statusIcon.setVisibility(View.VISIBLE);
                    pbExtracting.setVisibility(View.GONE);
                    progressCircle.setVisibility(View.GONE);
                    statusIcon.setImageResource(R.drawable.hl_status_fail);
                    statusIcon.setColorFilter(getResources().getColor(R.color.hl_light_accent));
                    contentName.setTextColor(getResources().getColor(R.color.hl_light_accent));
                    statusView.setText(ContentTypeUtils.getStatusStringRes(status, true));
                    statusView.setTextColor(getResources().getColor(R.color.hl_alert));
                    noteView.setVisibility(View.GONE);
                }
            } else if (status == TransferStatus.ErrorExtracting) {
                contentIcon.setColorFilter(getResources().getColor(R.color.hl_content));
                statusIcon.setVisibility(View.VISIBLE);
                pbExtracting.setVisibility(View.GONE);
                progressCircle.setVisibility(View.GONE);
                statusIcon.setImageResource(R.drawable.hl_status_fail);
                statusIcon.setColorFilter(getResources().getColor(R.color.hl_light_accent));
                statusView.setText(stringStatus);
                statusView.setTextColor(getResources().getColor(R.color.hl_alert));
                noteView.setVisibility(View.GONE);
            } else {
                contentIcon.setColorFilter(getResources().getColor(R.color.hl_light_accent));
                statusIcon.setVisibility(View.VISIBLE);
                pbExtracting.setVisibility(View.GONE);
                progressCircle.setVisibility(View.GONE);
                statusIcon.setImageResource(R.drawable.hl_ic_action_backup);
                statusIcon.setColorFilter(getResources().getColor(R.color.hl_light_accent));
                statusView.setText(stringStatus);
                contentName.setTextColor(getResources().getColor(R.color.hl_light_accent));
                statusView.setTextColor(getResources().getColor(R.color.hl_light_accent));
                noteView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Static so that code with any Context can format a status line. Extracting with 5 items and 3
     * done formats 3, and with 0 items it falls back to the generic text. BackedUp with 0 gives
     * the nothing-backed-up text, and with 7 it formats 7 and 7 so the count reads as complete.
     * BackingUp and Queued format only the transferred count.
     */
    public static String getStatusString(Context context, TransferStatus status, int numTransferred, int numItems) {
        String string = "";
        if (status == TransferStatus.Extracting) {
            if (numItems != 0) {
                string = String.format(context.getString(R.string.hl_extracting_fmt), numTransferred);
            } else {
                string = context.getString(ContentTypeUtils.getStatusStringRes(status, true));
            }
        } else if (status == TransferStatus.BackedUp) {
            Log.d(ContentTypeUtils.TAG, "status is backed up with numTransferred " + numTransferred);
            if (numTransferred == 0) {
                string = context.getString(R.string.hl_nothing_data_types);
            } else {
                string = String.format(context.getString(R.string.hl_numbers_fmt), numTransferred, numTransferred);
            }
            Log.d(ContentTypeUtils.TAG, "showing status string " + string);
        } else if (status ==  TransferStatus.BackingUp) {
            string = String.format(context.getString(R.string.hl_backing_up_fmt), numTransferred);
        } else if (status ==  TransferStatus.Queued) {
            string = String.format(context.getString(R.string.hl_queued_fmt), numTransferred);
        } else {
            string = context.getString(ContentTypeUtils.getStatusStringRes(status, true));
        }
        return string;
    }

    /**
     * Chooses one of three header states. A running backup gets the Pause label and the progress
     * panel. A stopped backup with uploadReady set gets a paused report with Retry. Otherwise the
     * report shows Retry or, after BackupComplete, Close. It returns at once when backupService is
     * null.
     */
    private void refreshTitleAndButton(Button button, TextView progressTitle) {
        TextView tvReportTitle;
        TextView tvReportSubtitle;
        String backupStatus = "";

        View header = null;
        View progressPanel;
        View reportPanel;
        ActionBar actionBar;


        if (MainActivity.backupService == null) {
            return;
        }
        Log.d(ContentTypeUtils.TAG, "refreshTitleAndButton called with backupinprogress " + MainActivity.isBackingUp() + ", cancelledBackup = " + MainActivity.uploadReady);
        if (MainActivity.backupService.errorStatus != null) {
            Log.d(ContentTypeUtils.TAG, "refreshTitleAndButton called with backupStatus code = " + MainActivity.backupService.errorStatus.code +
                    ", and msg = " + MainActivity.backupService.errorStatus.msg);
        }
        TextView subTitle = (TextView) findViewById(R.id.progress_subtitle);
        if (MainActivity.uploadReady) {
            Log.d(ContentTypeUtils.TAG, "In refreshTitleAndButton after cancelledBackup. MainActivity.backupProgress.backupStatus = " + MainActivity.backupService.errorStatus);
        }
        if (MainActivity.uploadReady && (MainActivity.backupService.errorStatus != null)) {
            Log.d(ContentTypeUtils.TAG, " MainActivity.backupProgress.backupStatus.code = " + MainActivity.backupService.errorStatus.code.toString());
        }
        header = findViewById(R.id.header);
        progressPanel = findViewById(R.id.progress_panel);
        reportPanel = findViewById(R.id.report_panel);

        actionBar = getSupportActionBar();
        if (MainActivity.isBackingUp()) {
            button.setText(R.string.hl_pause);
            actionBar.setTitle(R.string.hl_internal_app_name);
            backupStatus = getString(R.string.hl_backup_is_running);
            progressPanel.setVisibility(View.VISIBLE);
            reportPanel.setVisibility(View.GONE);
            // The header is hidden during a backup only when MediaMagnet.hasData is set and the
            // layout has a header view.
            if ((MediaMagnet.hasData != null) && (header != null)) {
                header.setVisibility(View.GONE);
            }
        } else if (MainActivity.uploadReady) {
            // The cancel has finished when this branch is reached, so the flag is reset and the
            // cancel spinner is dismissed.
            if (backupCancelled) {
                backupCancelled = false;
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            actionBar.setTitle(R.string.hl_backup_report_title);

            progressPanel.setVisibility(View.GONE);
            reportPanel.setVisibility(View.VISIBLE);
            button.setText(R.string.hl_retry);
            if (header != null) {
                header.setVisibility(View.VISIBLE);
            }
            // The report text follows the error code. Cancelled reads as paused, NetworkError
            // reads as paused by the network, and any other code shows its message.
            if (MainActivity.backupService.errorStatus != null) {
                if (MainActivity.backupService.errorStatus.code.equals(ErrorCode.Cancelled)) {
                    backupStatus = getString(R.string.hl_backup_is_paused);
                } else if (MainActivity.backupService.errorStatus.code.equals(ErrorCode.NetworkError)) {
                    backupStatus = getString(R.string.hl_backup_network_error_paused);
                } else {
                    backupStatus = MainActivity.backupService.errorStatus.msg;
                }
            }
        } else {
            actionBar.setTitle(R.string.hl_backup_report_title);

            if (MainActivity.backupService.backupEvent != HLBackupEvent.BackupComplete) {
                button.setText(R.string.hl_retry);
            } else {
                button.setText(R.string.hl_close);
            }
            if (header != null) {
                header.setVisibility(View.VISIBLE);
            }
            if (MainActivity.backupService != null) {
                // With no failed files, a non-NoError code shows its message. Otherwise the report
                // says complete with failures if any of the ten checked types ended in
                // ErrorExtracting, and plain complete if none did.
                if (MainActivity.backupService.numFailed == 0) {
                    if (MainActivity.backupService.errorStatus.code != ErrorCode.NoError) {
                        backupStatus = MainActivity.backupService.errorStatus.msg;
                    } else {
                        if ((MainActivity.backupService.photosStatus == TransferStatus.ErrorExtracting)
                                || (MainActivity.backupService.videosStatus == TransferStatus.ErrorExtracting)
                                || (MainActivity.backupService.musicStatus == TransferStatus.ErrorExtracting)
                                || (MainActivity.backupService.documentsStatus == TransferStatus.ErrorExtracting)
                                || (MainActivity.backupService.contactsStatus == TransferStatus.ErrorExtracting)
                                || (MainActivity.backupService.eventsStatus == TransferStatus.ErrorExtracting)
                                || (MainActivity.backupService.smsStatus == TransferStatus.ErrorExtracting)
                                || (MainActivity.backupService.mmsStatus == TransferStatus.ErrorExtracting)
                                || (MainActivity.backupService.callLogStatus == TransferStatus.ErrorExtracting)
                                || (MainActivity.backupService.wallpaperStatus == TransferStatus.ErrorExtracting)) {
                            backupStatus = getString(R.string.hl_backup_is_complete_with_failures);
                        } else {
                            backupStatus = getString(R.string.hl_backup_is_complete);
                        }
                    }
                } else {
                    // Failures for lack of space take precedence. For example, numFailedNoSpace 3
                    // formats the no-space message with 3, and only when it is 0 is the generic
                    // failure message used.
                    if (MainActivity.backupService.numFailedNoSpace > 0) {
                        backupStatus = String.format(getString(R.string.hl_backup_is_complete_with_no_space_failures),
                                MainActivity.backupService.numFailedNoSpace);
                    } else {
                        backupStatus = getString(R.string.hl_backup_is_complete_with_failures);
                    }
                }
            }  else {
                backupStatus = "";
            }
            progressPanel.setVisibility(View.GONE);
            reportPanel.setVisibility(View.VISIBLE);
        }
        // The cleanup row is drawn whenever files are queued for deletion, whatever the backup
        // state.
        if ((MainActivity.backupService != null) && (MainActivity.backupService.numFilesForDelete > 0)) {
            updateCleaningStatus();
        }

        tvReportTitle = (TextView) findViewById(R.id.report_title);
        tvReportTitle.setText(backupStatus);
        // The report title uses the content color while running or after a complete backup, and
        // the alert color otherwise.
        if (MainActivity.isBackingUp() || (MainActivity.backupService.backupEvent == HLBackupEvent.BackupComplete)) {
            tvReportTitle.setTextColor(getResources().getColor(R.color.hl_content));
        } else {
            tvReportTitle.setTextColor(getResources().getColor(R.color.hl_alert));
        }

        tvReportSubtitle = (TextView) findViewById(R.id.report_subtitle);
        // The subtitle stays blank until the backup has an end date. After that it shows the
        // formatted date, or the connectivity notice when the last error was NetworkError.
        if (!MainActivity.backupService.endDate.isEmpty()) {
            if (MainActivity.backupService.errorStatus.code.equals(ErrorCode.NetworkError)) {
                tvReportSubtitle.setText(R.string.hl_connectivity_issues);
            } else {
                tvReportSubtitle.setText(MainActivity.backupService.getEndDateFormatted());
            }
        } else {
            tvReportSubtitle.setText("");
        }
    }

    /**
     * The loop breaks right after the removal, so the for-each never advances over the changed
     * list.
     */
    @Override
    protected void onDestroy() {
        for (Activity act : activityStack) {
            if (act == this) {
                activityStack.remove(act);
                break;
            }
        }
        // Another screen still alive becomes the target of background calls. With none left,
        // instance is null so callers find no screen.
        if (activityStack.size() > 0) {
            instance = (BackupProgressActivity) activityStack.get(0);
        } else {
            instance = null;
        }
        unregisterUsageReceiver();
        super.onDestroy();
    }

    /**
     * With a backup running, the user is told it continues and the finish-all broadcast is sent.
     * Otherwise MainActivity is reopened in backup mode unless the screen came from a
     * notification. super.onBackPressed then closes this screen in every case.
     */
    @Override
    public void onBackPressed() {
        if (MainActivity.isBackingUp()) {
            Toast.makeText(this, R.string.hl_backup_will_continue, Toast.LENGTH_LONG).show();
            sendFinishAllBroadcast();
        } else if (!fromNotification) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("mode", "backup");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    /**
     * Can be called from any thread. The message goes through showProgressSubtitle on the UI
     * thread.
     */
    public void showAlert(final String message) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressSubtitle(message);
            }
        });
    }

    /**
     * Compares the message with two resource strings, ignoring case. The updating-usage text is
     * set as the subtitle and the title switches to finishing. The calculating text changes only
     * the title, to extracting, and leaves the subtitle unchanged. Any other message becomes the
     * subtitle.
     */
    private void showProgressSubtitle(String message) {
        TextView title = (TextView) findViewById(R.id.progress_subtitle);
        TextView progressTitle = (TextView) findViewById(R.id.progress_title);

        if (message.equalsIgnoreCase(getString(R.string.hl_updating_usage))) {
            title.setText(message);
            progressTitle.setText(R.string.hl_finishing_backup);
        } else if (message.equalsIgnoreCase(getString(R.string.hl_calculating))){
            progressTitle.setText(R.string.hl_extracting);
        } else {
            title.setText(message);
        }
        // Resets the subtitle to the content color, undoing the alert color that
        // updateProgressFromBundle sets when files have failed.
        title.setTextColor(getResources().getColor(R.color.hl_content));

    }

    /**
     * Thread-safe wrapper that refreshes the speed, size and time labels on the UI thread.
     */
    public void updateSpeedAsync() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateSpeedAndTime();
            }
        });
    }
    private void updateSpeedAndTime() {

        Log.d(ContentTypeUtils.TAG, "ema speed is " + formatSpeed(BackupProgressActivity.this, MainActivity.backupService.getSpeed()));

        if (MainActivity.backupService.getSpeed() <= 0)  {
            return;
        }
        if (MainActivity.backupService.isActive()) {
             return;
        }
        TextView currentSpeed = (TextView) findViewById(R.id.current_speed);
        currentSpeed.setText(formatSpeed(BackupProgressActivity.this, MainActivity.backupService.getSpeed()));

        Log.d(ContentTypeUtils.TAG, "size left is " + formatBytes(BackupProgressActivity.this, MainActivity.backupService.getTransferredBytes()));
        TextView remainingSize = (TextView) findViewById(R.id.remaining_size);
        remainingSize.setText(formatBytes(BackupProgressActivity.this, MainActivity.backupService.getTransferredBytes()));

        Log.d(ContentTypeUtils.TAG, "time left is " + MainActivity.backupService.getRemainingTime());
        // The cast drops any fractional part. For example, 3725 seconds splits into 1 hour, 2
        // minutes and 5 seconds and reads "01:02:05". More than 99 hours prints extra hour digits.
        long timeLeftSeconds = (long)MainActivity.backupService.getRemainingTime();
        long hours = timeLeftSeconds / 3600;
        long minutes = (timeLeftSeconds % 3600) / 60;
        long seconds = timeLeftSeconds % 60;

        String timeLeft = String.format("%02d:%02d:%02d",  hours, minutes, seconds);

        TextView time = (TextView) findViewById(R.id.progress_title);
        time.setText(timeLeft);

        TextView status = (TextView) findViewById(R.id.progress_subtitle);

        // While the subtitle shows waiting-for-network and there is still no connection, that text
        // is left in place. Otherwise the running message comes back, but only when nothing has
        // failed, so a failure count is not overwritten.
        if (((String) status.getText()).equalsIgnoreCase(getString(R.string.hl_waiting_for_network))) {
            if (!ContentTypeUtils.hasNetworkConnection(BackupProgressActivity.this, false)) {
                return;
            }
        }
        if (MainActivity.backupService.numFailed == 0) {
            status.setText(R.string.hl_backup_is_running);
        }
    }

    /**
     * Handles message 13. Both header lines are overwritten with the scanning and found-files
     * texts until another message sets them again.
     */
    private void showScanningCounts() {
        TextView title = (TextView) findViewById(R.id.progress_title);
        TextView subTitle = (TextView) findViewById(R.id.progress_subtitle);

        String titleStr = String.format(getString(R.string.hl_scanning), MainActivity.backupService.sentBytes);
        String subTitleStr = String.format(getString(R.string.hl_found_files), MainActivity.backupService.receivedBytes);
        title.setText(titleStr);
        subTitle.setText(subTitleStr);
    }

    public void notifyUiRefresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * When the charging-only setting is on and the device is not charging, the user is asked
     * first. Yes starts the retry anyway, and No restores the button, dismisses the spinner and
     * clears retryInProgress. In every other case the retry starts at once.
     */
    private void checkChargingThenStart() {
        if ((BackupScheduleFragment.getWhileChargingOnly(BackupProgressActivity.this)) && !PowerConnectionReceiver.isCharging(BackupProgressActivity.this)) {
            new AlertDialog.Builder(BackupProgressActivity.this)
                    .setMessage(R.string.hl_not_charging)
                    .setTitle(R.string.hl_not_charging_title)
                    .setCancelable(false)
                    .setPositiveButton(R.string.hl_Yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    startBackupRetry();
                                }
                            }).setNegativeButton(R.string.hl_No,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    if (retryDialog != null) {
                                        retryDialog.dismiss();
                                    }
                                    Button retryButton = (Button) BackupProgressActivity.this.findViewById(R.id.btnCancel);
                                    retryButton.setEnabled(true);
                                    dialog.dismiss();
                                    retryInProgress = false;
                                }
                            }).show();
            return;
        }
        startBackupRetry();

    }

    /**
     * Last step of a retry. It initializes the magnet with the application context and attaches a
     * fresh handler to the callback it returns. It then schedules an alarm at the current time and
     * marks a backup as pending, so a new instance of this screen created meanwhile disables its
     * button. The button is left disabled here, and resetRetryButton re-enables it.
     */
    private void startBackupRetry() {
        MainActivity.initMagnet(getApplicationContext());
        this.progressCallback = (BackupTransferCallback) MainActivity.magnet.GetCallback();

        if (this.progressCallback != null) {
            progressCallback.setUiHandler(null);
            progressCallback.setUiHandler(new BackupHandler());
        }

        int alarmNum = MainActivity.scheduleAlarm(BackupProgressActivity.this, System.currentTimeMillis(), 0, true, false, true);
        Log.d(ContentTypeUtils.TAG, "set alarm from onclick of retry in backup progress return num " + alarmNum);
        MainActivity.backupPending = true;
        TextView speed = (TextView) findViewById(R.id.current_speed);
        // Clears the speed and size readouts from the previous run until new figures arrive.
        speed.setText("0 Kb/s");
        TextView size = (TextView) findViewById(R.id.remaining_size);
        size.setText("0 MB");

        // Cleared only after the alarm is set, so a double click during setup still returns early
        // in the click listener.
        retryInProgress = false;
    }
    /**
     * Returns true for every item, so no menu selection is passed on to the superclass. The home
     * item mirrors the toolbar arrow.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (MainActivity.isBackingUp()) {
                Toast.makeText(this, R.string.hl_backup_will_continue, Toast.LENGTH_LONG).show();
            }
            onBackPressed();
        }
        return true;
    }

    private void onStatusRefresh() { }
}
