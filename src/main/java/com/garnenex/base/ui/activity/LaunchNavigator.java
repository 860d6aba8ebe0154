/*
 * Turns each ActivityMonitor request into an Android activity launch, sometimes after a gate or a
 * dialog. Every launch, string lookup and dialog goes through the stored context. The private
 * constructor receives every collaborator, and the package-private one builds the default
 * instances. Backup and lost-device requests pass through launchProtectedFeature, which reads
 * account state from CoreMetadata and AutoRegistrationPrefs. It then shows an email dialog,
 * detours through UpdatePasswordActivity, or starts the destination directly, and each detour
 * carries the original intent as the "destination_intent" extra. openVoipCall chooses between
 * dialing, a confirmation dialog and a no-app notice from how many dial handlers resolve.
 */
package com.garnenex.base.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;

import com.garnenex.backup.nativelib.NativeLibraryChecker;
import com.garnenex.backup.nativelib.NativeLibraryDetector;
import com.garnenex.backup.state.BackupState;
import com.garnenex.backup.ui.BackupUnsupportedActivity;
import com.garnenex.backup.ui.HLBackupLauncherActivity;
import com.garnenex.base.ui.activity.navigation.ActivityMonitor;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.device.TelephonyPhoneInfo;
import com.garnenex.base.util.PhoneNumberFormatter;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;
import com.garnenex.dm.ui.activity.LocationAccessPermissionInfoActivity;
import com.garnenex.dm.ui.activity.LocationAccessPermissionPromptActivity;
import com.garnenex.dm.ui.activity.LocationAccessPermissionRequiredNoticeActivity;
import com.garnenex.dm.ui.fragment.LostDeviceProtectionFragment;
import com.garnenex.dm.ui.fragment.MapLostDeviceProtectionFragment;
import com.garnenex.escalation.model.EscalationInfo;
import com.garnenex.gdpr.TermsAndPrivacyNoticeActivity;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.permissions.PermissionChecker;
import com.garnenex.permissions.ContextPermissionChecker;
import com.garnenex.playservices.PlayServicesAvailabilityCheck;
import com.garnenex.playservices.PlayServicesCheck;
import com.garnenex.protection.ui.activity.UpdatePasswordActivity;
import com.garnenex.registration.api.RegistrationApiClient;
import com.garnenex.registration.api.RegistrationApiClientProvider;
import com.garnenex.registration.auto.AutoRegistrationActivity;
import com.garnenex.registration.prefs.AutoRegistrationPrefs;
import com.garnenex.registration.ui.activity.InputRegistrationActivity;
import com.garnenex.registration.ui.activity.UserIdRetrievalActivity;
import com.garnenex.screenshare.ui.activity.CameraStreamingActivity;
import com.garnenex.screenshare.ui.activity.ScreenShareActivity;
import com.garnenex.screenshare.ui.activity.ScreenShareDisconnectedActivity;
import com.garnenex.setting.AppSettings;
import com.garnenex.tmobile.regionselection.data.RegionPreferences;
import com.garnenex.tmobile.regionselection.ui.activity.TMobileRegionSelectionActivity;
import com.garvimex.uscellular.android.R;

import java.util.List;
import java.util.Locale;

final class LaunchNavigator implements ActivityMonitor {
    /**
     * The caller's context, not the application context: AlertDialog.Builder is built on it, so
     * the dialog paths need a context that can host a window, such as an Activity.
     */
    private Context context;
    private CoreMetadata metadata;
    private ClientFeatureDao clientFeatureDao;
    private NativeLibraryChecker backupChecker;
    /**
     * Only updateFriendlyName is used, once per backup launch that passes the native library
     * check.
     */
    private BackupState backupManager;
    private AutoRegistrationPrefs registrationManager;
    private PermissionChecker permissionChecker;
    /**
     * Its isAvailable result decides whether lost-device protection opens the map fragment or the
     * plain one.
     */
    private PlayServicesCheck lostDeviceChecker;
    private AnalyticsTracker analyticsTracker;
    private RegionPreferences regionSelectionManager;
    /**
     * Consulted only through isDebugEnabled, in openSettings.
     */
    private RegistrationApiClientProvider apiClientProvider;

    /**
     * Most defaults are built from the application context, while the raw context is kept for
     * launches and dialogs.
     */
    LaunchNavigator(final Context context) {
        this(context,
             CoreMetadata.getInstance(context.getApplicationContext()),
             CoreDatabase.getInstance(context.getApplicationContext()).getClientFeatureDao(),
             new NativeLibraryDetector(context),
             BackupState.create(context),
             AutoRegistrationPrefs.create(context),
             new ContextPermissionChecker(context.getApplicationContext()),
             new PlayServicesAvailabilityCheck(context.getApplicationContext()),
             AnalyticsHelper.getAnalyticsTracker(context.getApplicationContext()),
             RegionPreferences.create(context),
             new RegistrationApiClient(context));
    }

    /**
     * Stores each collaborator as given with no null checks, so a null one fails only when a
     * method that uses it runs.
     */
    private LaunchNavigator(final Context context,
                            final CoreMetadata metadata,
                            final ClientFeatureDao clientFeatureDao,
                            final NativeLibraryChecker backupChecker,
                            final BackupState backupManager,
                            final AutoRegistrationPrefs registrationManager,
                            final PermissionChecker permissionChecker,
                            final PlayServicesCheck lostDeviceChecker,
                            final AnalyticsTracker analyticsTracker,
                            final RegionPreferences regionSelectionManager,
                            final RegistrationApiClientProvider apiClientProvider) {
        this.context = context;
        this.metadata = metadata;
        this.clientFeatureDao = clientFeatureDao;
        this.backupChecker = backupChecker;
        this.backupManager = backupManager;
        this.registrationManager = registrationManager;
        this.permissionChecker = permissionChecker;
        this.lostDeviceChecker = lostDeviceChecker;
        this.analyticsTracker = analyticsTracker;
        this.regionSelectionManager = regionSelectionManager;
        this.apiClientProvider = apiClientProvider;
    }

    @Override
    public void openSettings() {
        // Region selection opens only when debug is enabled and no region has been picked yet.
        // NEW_TASK plus CLEAR_TASK replaces the whole task, so back cannot return to the calling
        // screen.
        if (apiClientProvider.isDebugEnabled() && !regionSelectionManager.isRegionSelected()) {
            context.startActivity(new Intent(context, TMobileRegionSelectionActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
        } else {
            // Otherwise the home activity from AppSettings opens in the current task, with no
            // flags.
            context.startActivity(new Intent(context, AppSettings.getHomeActivity()));
        }
    }

    @Override
    public void openBackup() {
        // The three backup entry points differ only in the NextActivity value that
        // HLBackupLauncherActivity receives.
        launchBackupFlow(HLBackupLauncherActivity.NextActivity.BACKUP);
    }

    @Override
    public void openRestore() {
        launchBackupFlow(HLBackupLauncherActivity.NextActivity.RESTORE);
    }

    @Override
    public void openBackupSettings() {
        launchBackupFlow(HLBackupLauncherActivity.NextActivity.SETTINGS);
    }

    /**
     * Does nothing unless both the "backup" and "backup.jalrorio" client features are enabled;
     * callers get no feedback otherwise.
     */
    private void launchBackupFlow(final HLBackupLauncherActivity.NextActivity next) {
        if (clientFeatureDao.isEnabled("backup") &&
            clientFeatureDao.isEnabled("backup.jalrorio")) {
            // A missing native library ends the flow on an explanation screen, before the friendly
            // name is updated or the account gate runs.
            if (!backupChecker.isNativeLibPresent()) {
                context.startActivity(new Intent(context, BackupUnsupportedActivity.class));
                return;
            }

            // Runs before the account gate, so it happens even when the gate then shows a dialog
            // instead of launching backup.
            backupManager.updateFriendlyName();

            // The enum travels as a Serializable extra under "next_activity".
            final Intent intent =
                    new Intent(context, HLBackupLauncherActivity.class).putExtra("next_activity", next);

            // The title is used only if the gate detours through UpdatePasswordActivity.
            launchProtectedFeature(
                intent, "Backup", Maybe.just(context.getString(R.string.home_item_backup_title)));
        }
    }

    @Override
    public void openLostDevice() {
        // Either location permission is enough. For example, with only coarse granted and Play
        // services unavailable, the destination is SingleFragmentActivity with
        // LostDeviceProtectionFragment's class name under "showFragment".
        final boolean isAccessFineLocationGranted =
                permissionChecker.isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
        final boolean isAccessCoarseLocationGranted =
                permissionChecker.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
        final boolean isAnyLocationPermissionGranted =
                isAccessFineLocationGranted || isAccessCoarseLocationGranted;

        final Intent lostDevice;
        if (isAnyLocationPermissionGranted) {
            // When lostDeviceChecker reports Play services available the map fragment is shown,
            // otherwise the plain protection fragment.
            lostDevice = new Intent(context, SingleFragmentActivity.class).putExtra(
                "showFragment",
                lostDeviceChecker.isAvailable() ?
                        MapLostDeviceProtectionFragment.class.getName() :
                        LostDeviceProtectionFragment.class.getName());
        } else {
            // Without any location permission the prompt becomes the destination, still behind the
            // account gate below.
            lostDevice = new Intent(context, LocationAccessPermissionPromptActivity.class);
        }

        launchProtectedFeature(
            lostDevice,
            "Lost Device",
            Maybe.just(context.getString(R.string.home_item_location_title)));
    }

    /**
     * Unlike openLostDevice, the three location screens start directly and bypass the account
     * gate.
     */
    @Override
    public void openLocationPrompt() {
        context.startActivity(new Intent(context, LocationAccessPermissionPromptActivity.class));
    }

    @Override
    public void openLocationInfo() {
        context.startActivity(new Intent(context, LocationAccessPermissionInfoActivity.class));
    }

    @Override
    public void openLocationNotice() {
        context.startActivity(new Intent(context, LocationAccessPermissionRequiredNoticeActivity.class));
    }

    @Override
    public void openSettingsScreen() {
        // CLEAR_TASK drops every screen below the welcome activity, so back cannot reach them.
        context.startActivity(new Intent(context, AppSettings.getWelcomeActivity())
                                      .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                      .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * @param smsCode verification code handed to AutoRegistrationActivity, if present
     */
    @Override
    public void openAutoRegistration(final Maybe<String> smsCode) {
        // Clearing the task leaves auto registration as the only screen. With no code, no extra is
        // put, so the activity finds the key absent.
        final Intent intent = new Intent(context, AutoRegistrationActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (smsCode.hasValue()) {
            intent.putExtra("SMS_REQUEST_VERIFICATION_CODE",
                            smsCode.getValue());
        }

        context.startActivity(intent);
    }

    @Override
    public void openSettingsSection() {
        // Same task-replacing flags as the welcome and terms screens.
        context.startActivity(new Intent(context, AppSettings.getRegistrationActivity())
                                      .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                      .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Override
    public void openUserIdRetrieval() {
        context.startActivity(new Intent(context, UserIdRetrievalActivity.class));
    }

    @Override
    public void openVoipCall(EscalationInfo escalationInfo) {
        int callState = TelephonyPhoneInfo.create(context).getPhoneType();
        // An empty tel: URI serves only to find which activities handle ACTION_DIAL. Flags 0
        // applies no extra filtering to the query.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"));
        List<ResolveInfo> dialAppsList = context.getPackageManager().queryIntentActivities(dialIntent, 0);

        // More than two dial handlers, or a non-idle state: dial straight away
        if (dialAppsList.size() > 2 || callState != TelephonyManager.CALL_STATE_IDLE) {
            context.startActivity(createDialIntent(escalationInfo));
        } else if (dialAppsList.size() == 2 || (dialAppsList.size() == 1 && !dialAppsList.get(0).loadLabel(context.getPackageManager()).toString().toLowerCase(Locale.getDefault()).contains("contact"))) {
            final PackageManager manager = context.getPackageManager();
            // The dialog always names and shows the first resolved handler, even when two resolve.
            final CharSequence label = dialAppsList.get(0).loadLabel(manager);
            final Drawable icon = dialAppsList.get(0).loadIcon(manager);

            new AlertDialog.Builder(context)
                    .setTitle(context.getResources().getString(R.string.voip_single_app_dialog_title) + " " + label.toString())
                    .setIcon(icon)
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog,
                                                    final int which) {
                                    dialog.dismiss();
                                }
                            })
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog,
                                                    final int which) {
                                    dialog.dismiss();
                                    // Dialing waits for OK, while Cancel only dismisses the
                                    // dialog.
                                    context.startActivity(createDialIntent(escalationInfo));
                                }
                            }).show();
        } else if (dialAppsList.size() <= 1) { //no primary dial app found
            String number = new PhoneNumberFormatter().format(escalationInfo.didNumber);

            new AlertDialog.Builder(context)
                    .setTitle(R.string.voip_no_app_dialog_title)
                    .setMessage(context.getResources().getString(R.string.voip_no_app_dialog_message) + number)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog,
                                                    final int which) {
                                    dialog.dismiss();
                                }
                            }).show();
        }
    }

    /**
     * Targets the escalation's tel URI. NEW_TASK permits launching from a non-Activity context,
     * and NO_HISTORY keeps the dialer out of the back stack once the user leaves it.
     */
    private static Intent createDialIntent(EscalationInfo escalationInfo) {
        return new Intent(Intent.ACTION_DIAL, Uri.parse(escalationInfo.getTelUri()))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
    }

    @Override
    public void openScreenShareDisconnected() {
        // Adds only NEW_TASK, so existing screens in the task stay below it.
        context.startActivity(new Intent(context, ScreenShareDisconnectedActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void openScreenShare() {
        context.startActivity(new Intent(context, ScreenShareActivity.class));
    }

    @Override
    public void openCameraStreaming() {
        context.startActivity(new Intent(context, CameraStreamingActivity.class));
    }

    @Override
    public void openTermsAndPrivacy() {
        context.startActivity(
                new Intent(context, TermsAndPrivacyNoticeActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * True only for registered accounts whose stored email is empty, so unregistered accounts
     * never see the email dialog.
     */
    private boolean requiresEmailVerification() {
        // Registered accounts that have no e-mail address on file.
        return metadata.isRegistered() &&
               StringUtils.isEmpty(metadata.getEmail());
    }

    /**
     * Gates a feature launch in three ordered steps: a registered account without email gets a
     * dialog; otherwise, if AutoRegistrationPrefs reports registration is needed, the user goes to
     * UpdatePasswordActivity; otherwise destination starts as is. feature names the feature in
     * analytics, and title is the screen title for the password step.
     */
    private void launchProtectedFeature(
        final Intent destination,
        final String feature,
        final Maybe<String> title) {
        // The email check comes first, so it wins even when needsRegistration would also be true.
        if (requiresEmailVerification()) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.account_protected_feature_launch_dialog_title)
                    .setMessage(
                            R.string.account_protected_feature_launch_dialog_message)
                    .setNegativeButton(
                            R.string
                                    .account_protected_feature_launch_dialog_button_negative_label,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog,
                                                    final int which) {
                                    dialog.dismiss();
                                    // Both buttons log the same event, told apart by WHICH
                                    // ("Negative"/"Positive") and tagged with the feature name,
                                    // such as "Backup" or "Lost Device".
                                    analyticsTracker.track(new Analytic.Builder()
                                                                        .withEvent(Analytic.Event.ACCOUNT_PROTECTED_FEATURE_DIALOG_BUTTON_TAPPED)
                                                                        .withProperty(Analytic.Property.WHICH, "Negative")
                                                                        .withProperty(Analytic.Property.FEATURE, feature)
                                                                        .build());
                                }
                            })
                    .setPositiveButton(
                            R.string
                                    .account_protected_feature_launch_dialog_button_positive_label,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog,
                                                    final int which) {
                                    dialog.dismiss();
                                    analyticsTracker.track(new Analytic.Builder()
                                                                        .withEvent(Analytic.Event.ACCOUNT_PROTECTED_FEATURE_DIALOG_BUTTON_TAPPED)
                                                                        .withProperty(Analytic.Property.WHICH, "Positive")
                                                                        .withProperty(Analytic.Property.FEATURE, feature)
                                                                        .build());

                                    // The original destination rides along as
                                    // "destination_intent", so the gated feature is not started
                                    // here.
                                    final Intent intent =
                                            new Intent(context, InputRegistrationActivity.class)
                                                    .putExtra(
                                                            "destination_intent", destination);

                                    context.startActivity(intent);
                                }
                            }).show();
        } else if (registrationManager.needsRegistration()) {
            final Intent intent = new Intent(context, UpdatePasswordActivity.class)
                    .putExtra("destination_intent", destination);

            // Every caller in this class passes Maybe.just, so the title extra is always set from
            // here.
            if (title.hasValue()) {
                intent.putExtra("extra_title", title.getValue());
            }

            context.startActivity(intent);
        } else {
            // Direct launch with no added flags, keeping whatever flags the caller put on
            // destination.
            Intent intent = destination;
            context.startActivity(intent);
        }
    }
}
