/*
 * Maps backup content types, transfer statuses and backup events to Android string and drawable
 * resources, and decides whether a backup may start given network, charging, battery-saver and
 * Doze state. canStartBackup combines isOnWifi, hasNetworkConnection, a charging preference and
 * the PowerManager checks. restartFailedBackup consults it before rescheduling a backup whose
 * failure is recorded under "failedBackup" in the default shared preferences;
 * cancelBackupOnNetworkError sets that key to 2 when it cancels a running backup. Errors go to the
 * application's ErrorReporter when the application context supplies one, while logMessage discards
 * everything it is given.
 */
package com.jalrorio.mobilemagnet;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.jalrorio.magnetbasics.ErrorStatus;
import com.jalrorio.magnetbasics.FileInfo;

public class ContentTypeUtils {

    static final String TAG = "MobileMagnet";

    /**
     * Returns 0 for any FileType without a case here, so callers must check for 0 before handing
     * the result to a resource lookup.
     */
    public static int getFileTypeStringRes(FileInfo.FileType contentType) {

        int resId;

        switch (contentType) {
            case BOOKMARKS:
                resId = R.string.hl_pref_Bookmarks;
                break;
            case EVENTS:
                resId = R.string.hl_pref_Calendar;
                break;
            case CALLOG:
                resId = R.string.hl_pref_CallLog;
                break;
            case CONTACTS:
                resId = R.string.hl_pref_Contacts;
                break;
            case DOCUMENT:
                resId = R.string.hl_pref_Documents;
                break;
            case PHOTO:
                resId = R.string.hl_pref_Pictures;
                break;
            case MMS:
                resId = R.string.hl_pref_MMS;
                break;
            case MUSIC:
                resId = R.string.hl_pref_Music;
                break;
            case SMS:
                resId = R.string.hl_pref_SMS;
                break;
            case VIDEO:
                resId = R.string.hl_pref_Videos;
                break;
            case APK:
                resId = R.string.hl_pref_APKs;
                break;
            case ACCOUNTS:
                resId = R.string.hl_pref_Accounts;
                break;
            case BLUETOOTH:
                resId = R.string.hl_pref_Bluetooth;
                break;
            case WIFI_SETTINGS:
                resId = R.string.hl_pref_WifiSettings;
                break;
            case LOCALE:
                resId = R.string.hl_pref_Locale;
                break;
            case WALLPAPER:
                resId = R.string.hl_pref_Wallpaper;
                break;
            default:
                resId = 0;
        }

        return resId;
    }

    /**
     * Only Extracting and NothingToUpload depend on isUpload; for example Extracting with isUpload
     * false yields hl_extracting_restore, and with true yields hl_extracting. Statuses without a
     * case return 0.
     */
    public static int getStatusStringRes(BackupTransferCallback.TransferStatus status, boolean isUpload) {
        int resId;

        switch (status) {
            case None:
                resId = R.string.hl_empty;
                break;
            case Extracting:
                resId = isUpload ? R.string.hl_extracting : R.string.hl_extracting_restore;
                break;
            case Queued:
                resId = R.string.hl_queued;
                break;
            case BackingUp:
                resId = R.string.hl_backing_up;
                break;
            case BackedUp:
                resId = R.string.hl_backed_up;
                break;
            case Downloading:
                resId = R.string.hl_downloading;
                break;
            case NothingToUpload:
                resId = isUpload ? R.string.hl_nothing_data_types : R.string.hl_nothing;
                break;
            case Error:
                resId = R.string.hl_failed;
                break;
            case Cancelled:
                resId = R.string.hl_cancelled;
                break;
            case ErrorExtracting:
                resId = R.string.hl_error_extracting;
                break;
            default:
                resId = 0;
        }

        return resId;
    }

    /**
     * Unlike the resource-id methods, this resolves the string itself: events without a case leave
     * resId at its initial 0 and produce an empty string, so the result can be shown directly
     * without a zero check.
     */
    public static String getBackupEventMessage(Context context, HLMobileMagnetPlugin.HLBackupEvent event) {

        int resId = 0;

        switch (event) {
            case BackupAuthenticationError:
                resId = R.string.hl_backup_authentication_failed;
                break;
            case BackupDeviceNotRegistered:
                resId = R.string.hl_device_not_registered;
                break;
            case BackupNotStartedNoInternet:
                resId = R.string.hl_backup_no_internet;
                break;
            case BackupNotStartedNoWifi:
                resId = R.string.hl_backup_wifi_only;
                break;
            case BackupNotStartedNotCharging:
                resId = R.string.hl_backup_charging_only;
                break;
            case BackupNotStartedPowerSavingMode:
                resId = R.string.hl_power_saving_mode;
                break;
            case BackupNotStartedDozeMode:
                resId = R.string.hl_doze_mode;
                break;
            default:
                break;
        }

        return resId == 0 ? "" : context.getString(resId);
    }

    /**
     * True only for PHOTO, VIDEO, DOCUMENT, MUSIC and APK; a null argument simply returns false
     * because the enum constants are compared by reference, not switched on.
     */
    public static boolean isMediaType(FileInfo.FileType fileType) {
        return fileType == FileInfo.FileType.PHOTO || fileType == FileInfo.FileType.VIDEO ||
                fileType == FileInfo.FileType.DOCUMENT ||
                fileType == FileInfo.FileType.MUSIC || fileType == FileInfo.FileType.APK;
    }

    /**
     * The fallback here is -1, not the 0 used by getFileTypeStringRes and getStatusStringRes, so a
     * caller testing for 0 would not catch an unmapped type.
     */
    public static int getFileTypeIconRes(FileInfo.FileType fileType) {
        int resId;

        switch (fileType) {
            case BOOKMARKS:
                resId = R.drawable.hl_content_icon_bookmark;
                break;
            case EVENTS:
                resId = R.drawable.hl_content_icon_calendar;
                break;
            case CALLOG:
                resId = R.drawable.hl_content_icon_phonedata;
                break;
            case CONTACTS:
                resId = R.drawable.hl_content_icon_contact;
                break;
            case DOCUMENT:
                resId = R.drawable.hl_content_icon_document;
                break;
            case PHOTO:
                resId = R.drawable.hl_content_icon_photo;
                break;
            case MMS:
                resId = R.drawable.hl_content_icon_mms;
                break;
            case MUSIC:
                resId = R.drawable.hl_content_icon_music;
                break;
            case SMS:
                resId = R.drawable.hl_content_icon_sms;
                break;
            case VIDEO:
                resId = R.drawable.hl_content_icon_video;
                break;
            case APK:
                resId = R.drawable.hl_content_icon_apk;
                break;
            case ACCOUNTS:
                resId = R.drawable.hl_content_icon_accounts;
                break;
            case BLUETOOTH:
                resId = R.drawable.hl_content_icon_bluetooth;
                break;
            case WIFI_SETTINGS:
                resId = R.drawable.hl_content_icon_wifisettings;
                break;
            case LOCALE:
                resId = R.drawable.hl_content_icon_locale;
                break;
            case WALLPAPER:
                resId = R.drawable.hl_content_icon_wallpaper;
                break;
            default:
                resId = -1;
                break;
        }

        return resId;
    }

    /**
     * Power-save mode alone does not block a backup: the app is restricted only when saver mode is
     * on and the package is not exempt from battery optimizations, so an exempt app passes even in
     * saver mode.
     */
    static boolean isBatterySaverRestricted(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return false; // Battery optimization checks need Marshmallow (API 23)
        }

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        String packageName = context.getPackageName();

        return powerManager.isPowerSaveMode() && !powerManager.isIgnoringBatteryOptimizations(packageName);
    }

    /**
     * Reports whether the system is currently in Doze; canStartBackup refuses to start while this
     * is true.
     */
    static boolean isDeviceIdleMode(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false; // No Doze mode prior to Marshmallow
        }

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        return powerManager.isDeviceIdleMode();
    }

    /**
     * The network gate comes first and short-circuits: Wi-Fi counts outright, any other active
     * connection counts only when the Wi-Fi-only setting is off. For example, on mobile data with
     * Wi-Fi-only enabled this returns false without looking at power state. After that, the
     * charging preference, battery saver and Doze each veto in turn.
     */
    static boolean canStartBackup(Context context) {

        boolean isWifi = isOnWifi(context);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // hasNetworkConnection is called with false, so being offline here never files an error
        // report.
        if (isWifi || (hasNetworkConnection(context, false) && !BackupScheduleFragment.getOverWifiOnly(context))) {
            // The preference defaults to false, so charging is required only once the user has
            // turned that setting on.
            if (!PowerConnectionReceiver.isCharging(context) && sharedPreferences.getBoolean("pref_whileChargingOnly", false)) {
                return false;
            } else if (isBatterySaverRestricted(context)) {
                return false;
            }

            return !isDeviceIdleMode(context);
        }

        return false;
    }

    /**
     * A "failedBackup" value of 0 means there is nothing to restart, and any positive value
     * triggers a restart when canStartBackup allows. initMagnet runs before scheduleAlarm, which
     * is given the current time. The final scheduleAlarm argument is true only when the stored
     * value is 2, the value written by cancelBackupOnNetworkError.
     */
    static void restartFailedBackup(Context context) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int failedBackupCompleted = sharedPreferences.getInt("failedBackup", 0);

        if (failedBackupCompleted > 0 && canStartBackup(context)) {
            MainActivity.initMagnet(context);
            MainActivity.scheduleAlarm(context, System.currentTimeMillis(), 0, true, true,
                    (failedBackupCompleted == 2));
            // Resetting the marker to 0 means later calls find nothing to restart; commit writes
            // the change synchronously before returning.
            sharedPreferences.edit().putInt("failedBackup", 0).commit();
        } else {
            // The message carries the stored marker value, but logMessage discards it, so this
            // branch has no visible effect.
            logMessage(context, "not restarting hadNetwork " + failedBackupCompleted);
        }
    }

    /**
     * Does nothing unless a backup is running. The error status is placed on backupService before
     * the magnet operations and the extractor are cancelled, so anything that reads errorStatus
     * after the cancellation already sees the NetworkError code.
     */
    static void cancelBackupOnNetworkError(Context context) {

        if (MainActivity.isBackingUp()) {
            ErrorStatus err = new ErrorStatus();
            err.code = ErrorStatus.ErrorCode.NetworkError;
            err.msg = context.getString(R.string.hl_doze_mode);
            MainActivity.backupService.errorStatus = err;
            // uploadReady is set to true before the cancel calls, ahead of the magnet and
            // extractor being stopped.
            MainActivity.uploadReady = true;
            MainActivity.magnet.CancelAllOperations();
            MainActivity.extractor.cancel();

            // Writing 2 marks the failure for restartFailedBackup, which then passes true as the
            // last scheduleAlarm argument when it reschedules.
            PreferenceManager.getDefaultSharedPreferences(context).edit().
                    putInt("failedBackup", 2).commit();
        }
    }

    // Logging is disabled; messages are discarded.
    public static void logMessage(Context context, String msg) {
    }

    /**
     * Wraps the message in a new Exception. Nothing happens when the application context is not an
     * ErrorReportingApplication or returns no reporter.
     */
    public static void reportError(Context context, String message) {
        Context app = context.getApplicationContext();
        if (app instanceof ErrorReportingApplication) {
            ErrorReporter errorReporter = ((ErrorReportingApplication) app).getErrorReporter();
            if (errorReporter != null) errorReporter.report(new Exception(message));
        }
    }
    /**
     * When e has a cause, that cause is attached to the new Exception in place of e, so e itself
     * does not appear in the report's chain. A null e behaves like reportError.
     */
    public static void reportException(Context context, String message, Exception e) {
        Context app = context.getApplicationContext();
        if (app instanceof ErrorReportingApplication) {
            ErrorReporter errorReporter = ((ErrorReportingApplication) app).getErrorReporter();
            if (errorReporter != null) {
                if (e != null) {
                    if (e.getCause() == null) {
                        errorReporter.report(new Exception(message, e));
                    } else {
                        errorReporter.report(new Exception(message, e.getCause()));
                    }
                }
                else {
                    Exception e2 = new Exception(message);
                    errorReporter.report(e2);
                }
            }
        }
    }

    /**
     * A network that is still CONNECTING already counts as Wi-Fi. The method returns false when
     * the connectivity service is unavailable or no network is active.
     */
    public static boolean isOnWifi(Context context) {

        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connMgr != null) {
            NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
            // The type must be TYPE_WIFI and the state CONNECTED or CONNECTING; any other type, or
            // states such as DISCONNECTED, fall through to false.
            if (activeNetwork != null &&
                    activeNetwork.getType() == ConnectivityManager.TYPE_WIFI &&
                    (activeNetwork.getState() == NetworkInfo.State.CONNECTED ||
                    activeNetwork.getState() == NetworkInfo.State.CONNECTING)) {

                logMessage(context, "activeNetwork is " + activeNetwork );
                return true;
            }
        }

        return false;
    }

    /**
     * Accepts any network type that is connected or connecting.
     */
    public static boolean hasNetworkConnection(Context context, boolean reportError) {

        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean hasConnection = false;

        if (connMgr != null) {
            NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();

            // isConnectedOrConnecting counts a network that is still connecting, the same rule
            // isOnWifi applies to Wi-Fi.
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                hasConnection = true;
            }

            logMessage(context, "activeNetwork is " + (activeNetwork != null ? activeNetwork : "null"));

            // The report is filed only when reportError is true and no connection was found. It
            // names either the missing active network or the network's type and state. Because
            // this check sits inside the null test, no report is filed when the connectivity
            // service itself is unavailable.
            if (reportError && hasConnection == false) {
                String msg = activeNetwork == null ? "activeNetwork is null" : "No Network Connection:" +
                        "activeNetwork Type:" + activeNetwork.getType() + ",State:" + activeNetwork.getState();
                reportError(context, msg);
            }
        }

        return hasConnection;
    }

}
