/*
 * Builds the user settings screen from an XML preference tree, removes each entry whose feature
 * flag is off, and wires listeners to the entries that remain. onCreate gathers the stores and
 * controllers, then walks the general, privacy and about categories, removing a whole category
 * when none of its entries survived. Tapping the phone number first runs a background check of
 * whether update verification is on. That check either opens the verification screen with request
 * code 22, handled in onActivityResult, or shows an in-place dialog whose valid input starts a
 * second background task that performs the update. Shared-preference edits are observed only
 * between onResume and onPause, where they are tracked, broadcast locally and persisted; onPause
 * also cancels any running task.
 */
package com.garnenex.base.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.Toast;

import com.garnenex.backup.state.BackupStateStore;
import com.garnenex.backup.state.PreferenceBackupState;
import com.garnenex.base.api.PhoneNumberApi;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.data.model.VersionInfo;
import com.garnenex.base.deviceupdate.sync.FeatureSync;
import com.garnenex.base.device.PhoneInfo;
import com.garnenex.base.device.TelephonyPhoneInfo;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.base.helper.NotificationBuilder;
import com.garnenex.base.helper.TermsUrlBuilder;
import com.garnenex.base.helper.UrlBuilder;
import com.garnenex.base.helper.tenant.CoreMetadataTenantSource;
import com.garnenex.base.helper.tenant.TenantSource;
import com.garnenex.appinventory.alerts.MalwareAlertProvider;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.common.util.StringUtils;
import com.garnenex.diagnostic.alerts.DiagnosticStore;
import com.garnenex.diagnostic.data.DiagnosticDatabase;
import com.garnenex.diagnostic.data.provider.DiagnosticStoreProvider;
import com.garnenex.diagnostic.data.provider.VersionProvider;
import com.garnenex.diagnostic.module.DiagnosticAlertManager;
import com.garnenex.gdpr.helper.GdprPreferences;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.lean.intercom.IntercomGateway;
import com.garnenex.protection.controller.DeductibleController;
import com.garnenex.protection.controller.PolicyDocumentController;
import com.garnenex.registration.validation.PhoneValidator;
import com.garnenex.registration.validation.RegistrationCodes;
import com.garnenex.setting.OpenSourceAttributionActivity;
import com.garnenex.tmobile.policy.data.PolicyStore;
import com.garnenex.verify.flags.RemoteVerificationFeatures;
import com.garnenex.verify.flags.VerificationFeatures;
import com.garnenex.verify.request.VerificationRequestActivity;
import com.garvimex.GarviMexApi;
import com.garvimex.uscellular.android.R;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * Settings fragment containing settings for User grouping
 */
public class UserPreferenceFragment extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final LogHelper log =
            new LogHelper(UserPreferenceFragment.class.getSimpleName());

    private PreferenceCategory aboutCategory;
    private SharedPreferences sharedPreferences;
    /**
     * Filled in onCreate from the about category; the account entry is removed there when no login
     * email is stored.
     */
    private Preference accountPreference, versionPreference, deviceIdPreference;
    private ClientFeatureDao featureDao;
    /**
     * Answers whether phone-number updates require verification; both background tasks read it off
     * the main thread through their weak fragment reference.
     */
    private VerificationFeatures verificationDataSource;
    private VersionProvider versionInfoProvider;
    private VersionInfo versionInfo;
    private CoreMetadata coreMetadata;
    private PreferenceCategory generalCategory;

    private Preference nicknamePreference;
    /**
     * A single text field reused by nicknameDialog, so text typed before a cancel is still there
     * when the dialog reopens.
     */
    private EditText nicknameInput;
    AlertDialog nicknameDialog;
    /**
     * Saves whatever is in the field, even an empty string, marks the friendly name as updated in
     * the backup state, records the event, refreshes the summary and requests a feature sync
     * before closing.
     */
    private DialogInterface.OnClickListener saveNicknameListener =
            new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    String nickname = nicknameInput.getText().toString();
                    coreMetadata.setNickname(nickname);
                    backupManager.setFriendlyNameUpdated(true);

                    analyticsTracker.track(new Analytic.Builder()
                        .withEvent(Analytic.Event.DEVICE_NICKNAME_UPDATED).build());

                    if (nicknamePreference != null) {
                        nicknamePreference.setSummary(nickname);
                    }
                    FeatureSync.requestSync();

                    dialog.dismiss();
                }
            };

    /**
     * Its summary shows the stored override number, the telephony line-1 number, or a number
     * returned by an update or by the verification screen.
     */
    private Preference phoneNumberPreference;
    /**
     * Each field holds a task only while one is pending; the click listeners start a new one only
     * when the field is empty, so repeated taps during a pending task do not start another.
     */
    private Maybe<UserPreferenceFragment.UpdateLineNumberTask> updateTask;
    private Maybe<UserPreferenceFragment.CheckVerifiedNumberTask> verifyTask;
    /**
     * All three dialogs are built once in onCreate, only when the phone-number feature is on, and
     * are reused for every attempt.
     */
    private AlertDialog lineNumberDialog;
    private AlertDialog incorrectLineNumberDialog;
    private AlertDialog failureDialog;
    private PhoneNumberApi featureFlags;
    private EditText lineNumberInput;
    private PhoneValidator registrationChecker;
    private BackupStateStore backupManager;
    private AnalyticsTracker analyticsTracker;
    /**
     * wifiOnlyPreference is kept as a field because its enabled state follows later changes to the
     * diagnostics opt-in.
     */
    private CheckBoxPreference wifiOnlyPreference, osNotificationPreference;

    private PolicyStore policyManager;
    private DeductibleController deductibleController;
    private PolicyDocumentController protectionController;
    /**
     * Performs the actual number change inside UpdateLineNumberTask.
     */
    private com.garnenex.verify.update.PhoneNumberUpdater verificationRequester;

    private PreferenceCategory privacyCategory;
    private Preference privacyPreference, termsPreference,
        openSourcePreference, notificationsPreference, resetIgnoredAlertsPreference;
    /**
     * Opens the privacy notice with an ACTION_VIEW intent whose URL is built from a tenant source
     * created on each tap; returning false leaves the default preference click handling in place.
     */
    private Preference.OnPreferenceClickListener privacyClickListener =
            new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    analyticsTracker.track(new Analytic.Builder()
                        .withEvent(Analytic.Event.PRIVACY_LINK_TAPPED).build());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    TenantSource coreMetadataTenantSource =
                            CoreMetadataTenantSource.create(getActivity());
                    intent.setData(Uri.parse(
                            new UrlBuilder(coreMetadataTenantSource).buildUrl()));
                    startActivity(intent);
                    return false;
                }
            };

    /**
     * Same flow as the privacy link, but with the terms URL builder and its own analytics event.
     */
    private Preference.OnPreferenceClickListener termsClickListener =
            new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    analyticsTracker.track(new Analytic.Builder()
                        .withEvent(Analytic.Event.TERMS_LINK_TAPPED).build());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    TenantSource coreMetadataTenantSource =
                            CoreMetadataTenantSource.create(getActivity());
                    intent.setData(Uri.parse(
                            new TermsUrlBuilder(coreMetadataTenantSource).buildUrl()));
                    startActivity(intent);
                    return false;
                }
            };

    /**
     * Opens the attribution screen directly, without recording an analytics event.
     */
    private Preference.OnPreferenceClickListener openSourceClickListener =
            new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    startActivity(new Intent(getActivity(),
                            OpenSourceAttributionActivity.class));
                    return false;
                }
            };


    /**
     * Its hasNoAlertsToEnable result decides whether the reset-alerts entry is shown and, through
     * shouldHideNotificationSettings, whether the notification entries are shown.
     */
    private DiagnosticAlertManager diagnosticModule;

    /**
     * Runs in a fixed order: dependencies first, then the XML tree, then per-feature removal. Each
     * later step looks up preferences that exist only once the resource has been added.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CoreDatabase database = CoreDatabase.getInstance(getActivity());
        ClientFeatureDao clientFeatureDao = database.getClientFeatureDao();
        sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(getActivity());
        coreMetadata = CoreMetadata.getInstance(getActivity().getApplicationContext());
        featureDao = CoreDatabase.getInstance(getActivity()).getClientFeatureDao();
        verificationDataSource = new RemoteVerificationFeatures(clientFeatureDao);
        versionInfoProvider = new VersionProvider(getActivity());
        // Version name and code are read once here and used for the about summary at the end of
        // onCreate.
        versionInfo = versionInfoProvider.getVersionInfo();

        featureFlags = new PhoneNumberApi(getActivity());
        backupManager = PreferenceBackupState.create(getActivity());
        diagnosticModule = new DiagnosticAlertManager(getActivity());
        analyticsTracker = AnalyticsHelper.getAnalyticsTracker(getActivity());

        policyManager = PolicyStore.create(getActivity());
        deductibleController = DeductibleController.create(getActivity());
        protectionController = PolicyDocumentController.create(getActivity());

        registrationChecker = new PhoneValidator();
        // Receives the controllers above plus the analytics tracker, the phone-number API and its
        // own logger; UpdateLineNumberTask calls it in the background.
        verificationRequester = new com.garnenex.verify.update.PhoneNumberUpdater(
                coreMetadata,
                policyManager,
                deductibleController,
                protectionController,
                analyticsTracker,
                IntercomGateway.getInstance(),
                featureFlags,
                new LogHelper(com.garnenex.verify.update.PhoneNumberUpdater.class
                        .getSimpleName())
        );


        // Create the tasks to avoid potential null pointers
        verifyTask = Maybe.nothing();
        updateTask = Maybe.nothing();

        // Must run before any findPreference call, because lookups made before the tree is added
        // return null.
        addPreferencesFromResource(R.xml.preferences_user);

        generalCategory = (PreferenceCategory)
                findPreference("user_pref_general_key");
        nicknamePreference = findPreference("pref_key_nickname");
        // When the flag is off the entry is removed. Otherwise the dialog and its input are
        // prepared here, so a tap only has to show the dialog.
        boolean isNicknameEnabled = featureDao.isEnabled("settings.nickname");

        // Nickname Preference
        if (!isNicknameEnabled) {
            generalCategory.removePreference(nicknamePreference);
        } else {
            isNicknameEnabled = true;
            nicknameInput = (EditText)LayoutInflater.from(getActivity()).inflate(
                    R.layout.dialog_edit_text, null);
            nicknameInput.setInputType(InputType.TYPE_CLASS_TEXT);
            nicknameInput.setMaxLines(1);
            // The summary is replaced only for a non-empty nickname, so an unset nickname keeps
            // the summary from the XML.
            if (StringUtils.notEmpty(coreMetadata.getNickname())) {
                nicknamePreference.setSummary(coreMetadata.getNickname());
            }

            nicknameDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.user_pref_nickname_title))
                    .setPositiveButton(getString(R.string.update), saveNicknameListener)
                    .setNegativeButton(getString(R.string.cancel), cancelListener)
                    .setView(nicknameInput)
                    .create();
            nicknamePreference.setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            nicknameDialog.show();
                            return false;
                        }
                    });
        }

        // Phone Number Preference
        phoneNumberPreference = findPreference("pref_key_phone_number");
        // The summary prefers a stored override. With none, it falls back to the telephony line-1
        // number, and it keeps the XML summary if that number is absent too.
        boolean isTelephoneEnabled = featureDao.isEnabled("settings.phone_number");
        if (!isTelephoneEnabled) {
            generalCategory.removePreference(phoneNumberPreference);
        } else {
            isTelephoneEnabled = true;
            if (StringUtils.isEmpty(coreMetadata.getLineNumberOverride())) {
                PhoneInfo phoneInfo = TelephonyPhoneInfo.create(getActivity());
                if (phoneInfo.getLine1Number().hasValue()) {
                    phoneNumberPreference.setSummary(phoneInfo.getLine1Number().getValue());
                }
            } else {
                phoneNumberPreference.setSummary(coreMetadata.getLineNumberOverride());
            }

            phoneNumberPreference.setOnPreferenceClickListener(
                    lineNumberPreferenceListener);

            lineNumberInput = (EditText)LayoutInflater.from(getActivity()).inflate(
                    R.layout.dialog_edit_text, null);
            lineNumberInput.setMaxLines(1);
            // Number-only keyboard; the text still goes through PhoneValidator when Update is
            // pressed.
            lineNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            lineNumberDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.change_line_number_title))
                    .setPositiveButton(getString(R.string.update), lineNumberUpdateListener)
                    .setNegativeButton(getString(R.string.cancel), cancelListener)
                    .setView(lineNumberInput).create();
            // Pressing OK on this dialog reopens lineNumberDialog so the user can retry.
            incorrectLineNumberDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.incorrect_line_number_title))
                    .setMessage(getString(R.string.incorrect_line_number_text))
                    .setPositiveButton(getString(R.string.ok), incorrectLineNumberOkListener)
                    .create();
            // Also shown from onActivityResult when the verification screen returns without a
            // usable number.
            failureDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.failure_line_number_update_title))
                    .setMessage(getString(R.string.failure_line_number_update_text))
                    .setPositiveButton(getString(R.string.ok), cancelListener).create();
        }

        // Diagnostics
        wifiOnlyPreference = (CheckBoxPreference) findPreference("metric_upload_wifi_only");
        // With diagnostics off, the opt-in, Wi-Fi-only and diagnostics entries are each removed if
        // they are present in the tree.
        Preference diagPref = findPreference("pref_key_device_diagnostics");
        boolean isDiagnosticsEnabled = featureDao.isMDEnabled("diagnostic.support");
        if (!isDiagnosticsEnabled) {
            Preference diagOptInPreference = findPreference("diag_opt_in");
            if (diagOptInPreference != null) {
                generalCategory.removePreference(diagOptInPreference);
            }
            if (wifiOnlyPreference != null) {
                generalCategory.removePreference(wifiOnlyPreference);
            }
            if (diagPref != null) {
                generalCategory.removePreference(diagPref);
            }
        } else {
            isDiagnosticsEnabled = true;
            if (wifiOnlyPreference != null) {
                // The Wi-Fi-only entry stays greyed out while the opt-in is false, and a missing
                // opt-in value counts as true. onSharedPreferenceChanged keeps this in step
                // afterwards.
                wifiOnlyPreference.setEnabled(sharedPreferences.getBoolean("diag_opt_in",
                    true));
            }
            diagPref.setOnPreferenceClickListener(
                    new RemoteDiagnosticClickListener(this));
        }


        Preference backupPref = findPreference("pref_key_backup_settings");
        boolean isBackupEnabled = featureDao.isEnabled("backup");
        // Backup is shown only when both the "backup" and "backup.jalrorio" features are on.
        // Otherwise the flag is forced to false so the empty-section check below sees it
        // correctly.
        if (isBackupEnabled && featureDao.isEnabled("backup.jalrorio")) {
            isBackupEnabled = true;
            backupPref.setOnPreferenceClickListener(
                    new BackupSettingsClickListener(this));
        } else {
            isBackupEnabled = false;
            generalCategory.removePreference(backupPref);
        }

        // The notification entries depend on the tray_notifications flag and on
        // shouldHideNotificationSettings. isNotificationsEnabled becomes true only when that flag
        // is on and the settings are not hidden.
        osNotificationPreference =
                (CheckBoxPreference) findPreference("os_notification_settings");
        notificationsPreference = findPreference("pref_key_notifications");
        boolean isNotificationsEnabled = false;
        if (featureDao.isEnabled("tray_notifications")) {
            if (!shouldHideNotificationSettings()) {
                isNotificationsEnabled = true;
            } else if (osNotificationPreference != null) {
                generalCategory.removePreference(osNotificationPreference);
            }

            if (!shouldHideNotificationSettings()) {
                // The notifications entry starts enabled only if the OS notification checkbox
                // entry is itself enabled.
                notificationsPreference.setEnabled(osNotificationPreference.isEnabled());
                notificationsPreference.setOnPreferenceClickListener(
                        new NotificationSettingsClickListener(this));
                isNotificationsEnabled = true;
            } else if (notificationsPreference != null) {
                generalCategory.removePreference(notificationsPreference);
            }
        } else {
            generalCategory.removePreference(osNotificationPreference);
            generalCategory.removePreference(notificationsPreference);
        }

        resetIgnoredAlertsPreference =
                findPreference("pref_key_reset_ignored_alerts");
        boolean isResetEnabled = true;
        // The reset entry is shown unless the diagnostics manager reports no alerts to enable;
        // isResetEnabled feeds the empty-section check below.
        if (diagnosticModule.hasNoAlertsToEnable()) {
            isResetEnabled = false;
            if (resetIgnoredAlertsPreference != null) {
                generalCategory.removePreference(resetIgnoredAlertsPreference);
            }
        } else {
            resetIgnoredAlertsPreference.setOnPreferenceClickListener(
                    resetAlertsClickListener);

        }

        //Analytics
        Preference analyticsPreference = findPreference("user_analytic");
        // With GDPR on, the checkbox is set from the stored consent each time the screen is
        // created.
        boolean isGdprEnabled = featureDao.isMDEnabled("gdpr");
        if (!isGdprEnabled) {
            if (analyticsPreference != null) {
                generalCategory.removePreference(analyticsPreference);
            }
        } else {
            ((CheckBoxPreference) analyticsPreference).setChecked(
                GdprPreferences.create(getActivity()).isAnalyticsConsented());
        }

        // Hide the general section if it's empty
        if (!isNicknameEnabled && !isTelephoneEnabled && !isDiagnosticsEnabled
                && !isBackupEnabled && !isNotificationsEnabled && !isResetEnabled
            && !isGdprEnabled) {
            // Each flag is true only when its entry survived. For example, with every feature flag
            // off and no alerts to enable, all seven flags are false, so the whole category is
            // removed.
            getPreferenceScreen().removePreference(generalCategory);
        }

        // Privacy
        privacyCategory = (PreferenceCategory) findPreference("user_pref_privacy_key");
        privacyPreference = findPreference("user_pref_privacy_pref_key");
        // Each privacy entry is removed when its flag is off, and the three flags together decide
        // whether the privacy category survives.
        boolean isPrivacyNotice = featureDao.isEnabled("settings.privacy_notice");
        if (!isPrivacyNotice) {
            privacyCategory.removePreference(privacyPreference);
        } else {
            isPrivacyNotice = true;
            privacyPreference.setOnPreferenceClickListener(privacyClickListener);
        }

        termsPreference = findPreference("user_pref_terms_key");
        boolean isTermsServices = featureDao.isEnabled("settings.terms_of_service");
        if (!isTermsServices) {
            privacyCategory.removePreference(termsPreference);
        } else {
            isTermsServices = true;
            termsPreference.setOnPreferenceClickListener(termsClickListener);
        }

        openSourcePreference =
                findPreference("user_pref_open_source_attributions_key");
        boolean isAttributionsEnabled =
                featureDao.isEnabled("settings.open_source_attributions");
        if (!isAttributionsEnabled) {
            privacyCategory.removePreference(openSourcePreference);
        } else {
            isAttributionsEnabled = true;
            openSourcePreference.setOnPreferenceClickListener(openSourceClickListener);
        }

        // Hide the privacy section if it's empty
        if (!isPrivacyNotice && !isTermsServices && !isAttributionsEnabled) {
            getPreferenceScreen().removePreference(privacyCategory);
        }

        // about summary
        aboutCategory = (PreferenceCategory) findPreference("user_pref_about_key");

        // The account entry shows the stored login email and is dropped when none is stored; the
        // about category itself is not removed here.
        accountPreference = findPreference("user_pref_app_info_account_key");
        CoreDatabase db = CoreDatabase.getInstance(getActivity());
        String owner = db.getConfigDao().getString("user_login_info_email");
        if (StringUtils.notEmpty(owner)) {
            accountPreference.setSummary(owner);
        } else {
            aboutCategory.removePreference(accountPreference);
        }

        versionPreference = findPreference("user_pref_app_info_version_key");
        // For example, an app name of App, version name 3.2.1 and code 321 give "App 3.2.1 (321)".
        String version = getString(com.jalrorio.haslibjni.R.string.app_name) + " "
                         + versionInfo.getName()
                         + " (" + versionInfo.getCode() + ")";
        versionPreference.setSummary(version);

        deviceIdPreference = findPreference("user_pref_app_info_device_id_key");
        // Shown as "<device id> - <tenant id>", for example "abc123 - 7".
        deviceIdPreference.setSummary(
                coreMetadata.getDeviceId() + " - " + coreMetadata.getTenantId()
        );
    }

    /**
     * True only when there are no alerts to enable and both the backup and tips features are off.
     * For example, when alerts are available it returns false whatever the flags are, so the
     * notification entries stay.
     */
    private boolean shouldHideNotificationSettings() {
            return diagnosticModule.hasNoAlertsToEnable()
                   && !featureDao.isEnabled("backup")
                           && !featureDao.isEnabled("tips");
    }

    /**
     * Records the tap, then starts CheckVerifiedNumberTask unless one is already pending; that
     * task's onPostExecute decides which dialog or screen appears. Returning true marks the click
     * as handled.
     */
    private final Preference.OnPreferenceClickListener lineNumberPreferenceListener
            = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {

            analyticsTracker.track(new Analytic.Builder()
                .withEvent(Analytic.Event.UPDATE_DEVICE_NUMBER_TAPPED).build());
            if (!verifyTask.hasValue()) {
                verifyTask = Maybe.just(new UserPreferenceFragment.CheckVerifiedNumberTask(UserPreferenceFragment.this));
                verifyTask.getValue().executeInParallel();
            }
            return true;
        }
    };

    /**
     * Clears ignored alerts in three places (the alerts API, the diagnostic store via clearAsync,
     * and the malware alert provider), then confirms with a toast that is shown right after these
     * calls return.
     */
    private Preference.OnPreferenceClickListener resetAlertsClickListener =
            new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    analyticsTracker.track(new Analytic.Builder()
                        .withEvent(Analytic.Event.IGNORED_ALERTS_RESET).build());
                    GarviMexApi.getInstance(getActivity()).getAlertsApi()
                            .resetIgnoredAlerts();
                    CoreDatabase database = CoreDatabase.getInstance(getActivity());
                    DiagnosticStore store = new DiagnosticStore(
                            new DiagnosticStoreProvider(database.getConfigDao(),
                                    null));
                    store.clearAsync();
                    new MalwareAlertProvider(getActivity()).resetIgnoredAlerts();
                    Toast.makeText(getActivity(),
                            getResources().getString(R.string.ignored_alerts_reset),
                            Toast.LENGTH_LONG).show();
                    return false;
                }
            };

    /**
     * Dismisses the dialog first, then validates. Only a VALID code starts UpdateLineNumberTask,
     * with an empty fallback number; any other code shows the incorrect-number dialog, whose OK
     * reopens this input dialog.
     */
    private DialogInterface.OnClickListener lineNumberUpdateListener
            = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int id) {
            String lineNumber = lineNumberInput.getText().toString();
            dialog.dismiss();
            int result = registrationChecker
                    .validate(lineNumber);
            if (result == RegistrationCodes.ValidationResult.VALID) {
                // A press while an update is still pending is dropped without notice, since the
                // dialog has already closed.
                if (!updateTask.hasValue()) {
                    updateTask = Maybe.just(new UserPreferenceFragment.UpdateLineNumberTask(
                            lineNumber, Maybe.nothing(), UserPreferenceFragment.this));
                    updateTask.getValue().executeInParallel();
                }
            } else {
                incorrectLineNumberDialog.show();
            }
        }
    };

    private DialogInterface.OnClickListener incorrectLineNumberOkListener
            = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            lineNumberDialog.show();
        }
    };

    /**
     * Shared by the nickname, line-number and failure dialogs.
     */
    private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so preference changes made while the screen is paused are
        // not tracked or broadcast here.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        // Clearing both fields after cancelling lets the next tap after returning start a fresh
        // task, even if the cancelled one has not yet finished.
        if (verifyTask.hasValue()) {
            verifyTask.getValue().cancel(true);
            verifyTask = Maybe.nothing();
        }
        if (updateTask.hasValue()) {
            updateTask.getValue().cancel(true);
            updateTask = Maybe.nothing();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Keys are compared case-insensitively. For the opt-in, a missing value reads as true. The
        // new state is tracked, mirrored onto the Wi-Fi-only entry and broadcast locally twice
        // (first with key and value, then as a bare feature-changed action), followed by a sync
        // request.
        if (key.equalsIgnoreCase("diag_opt_in")) {
            boolean enabled = this.sharedPreferences.getBoolean(key, true);
            analyticsTracker.track(new Analytic.Builder().withEvent(enabled
                    ? Analytic.Event.DIAGNOSTICS_ENABLED
                    : Analytic.Event.DIAGNOSTICS_DISABLED).build());
            wifiOnlyPreference.setEnabled(enabled);

            sendPreferenceChangedBroadcast(key, enabled);

            Intent intent = new Intent();
            intent.setAction("com.garnenex.FEATURE_CHANGED_EVENT");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            FeatureSync.requestSync();
        } else if (key.equalsIgnoreCase("metric_upload_wifi_only")) {
            // Wi-Fi-only also reads as true when absent. Besides the broadcast, the choice is
            // pushed to the API's metric upload setting.
            boolean enabled = this.sharedPreferences.getBoolean(key, true);
            analyticsTracker.track(new Analytic.Builder().withEvent(enabled
                    ? Analytic.Event.UPLOAD_ON_WIFI_ONLY_ENABLED
                    : Analytic.Event.UPLOAD_ON_WIFI_ONLY_DISABLED).build());
            sendPreferenceChangedBroadcast(key, enabled);

            GarviMexApi.getInstance(getActivity()).metricUploadOnWifiOnly(enabled);
        } else if (key.equalsIgnoreCase("os_notification_settings")) {
            // The fallback for a missing value comes from a boolean resource rather than a
            // literal.
            final boolean enabled = this.sharedPreferences.getBoolean(
                    "os_notification_settings",
                    getResources().getBoolean(R.bool.os_tray_notifications_default));

            notificationsPreference.setEnabled(enabled);

            analyticsTracker.track(new Analytic.Builder()
                    .withEvent(enabled ? Analytic.Event.ALL_NOTIFICATIONS_ENABLED
                            : Analytic.Event.ALL_NOTIFICATIONS_DISABLED).build());
            // The database is created from the application context just before its DAO is used.
            // The setting is saved with an empty string as its fourth argument and the current
            // time.
            DiagnosticDatabase.create(getActivity().getApplicationContext());
            DiagnosticDatabase.newDao().saveSetting(
                    getActivity().getApplicationContext()
                    , "os_notification_settings"
                    , enabled
                    , ""
                    , new Date(System.currentTimeMillis())
            );

            // Turning notifications off also cancels existing notifications through
            // NotificationBuilder.cancelAll; turning them on posts nothing new.
            if (!enabled) {
                NotificationBuilder notificationBuilder =
                        new NotificationBuilder(getActivity());
                notificationBuilder.cancelAll();
            }
        }
    }

    /**
     * Sends a local broadcast that carries the changed key and its boolean value under the extras
     * "key" and "value".
     */
    private void sendPreferenceChangedBroadcast(final String key, final boolean value) {
        Intent intent = new Intent();
        intent.setAction("com.garnenex.PREFERENCE_CHANGED_EVENT");
        intent.putExtra("key", key);
        intent.putExtra("value", value);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Handles only request code 22, the code CheckVerifiedNumberTask uses, and ignores
     * cancellation. An OK result needs data with both extras; the line number is stripped of
     * non-digits, so "+1 (202) 555-0143" becomes "12025550143" in the summary. Any other
     * non-cancel result, or an OK result missing data or an extra, shows the failure dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 22
                && resultCode != Activity.RESULT_CANCELED) {
            if (resultCode == Activity.RESULT_OK && data != null
                    && data.hasExtra("line_number")
                    && data.hasExtra("id")) {
                String lineNumber = data.getStringExtra(
                        "line_number")
                        .replaceAll("[\\D]", "");
                phoneNumberPreference.setSummary(lineNumber);
                Toast.makeText(getActivity(),
                    getString(R.string.success_line_number_update_text),
                        Toast.LENGTH_LONG).show();
            } else if (resultCode != Activity.RESULT_CANCELED) {
                failureDialog.show();
            }
        }
    }

    /**
     * Asks in the background whether number updates require verification. It holds the fragment
     * weakly, so the fragment can be collected while the task runs; if it has been, the task
     * changes nothing.
     */
    private static final class CheckVerifiedNumberTask
            extends ParallelAsyncTask<Object, Void, Boolean> {
        private final WeakReference<UserPreferenceFragment> fragmentRef;

        CheckVerifiedNumberTask(UserPreferenceFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            UserPreferenceFragment settingsFragment = fragmentRef.get();
            if (settingsFragment != null) {
                VerificationFeatures dataSource =
                        settingsFragment.verificationDataSource;
                return dataSource.isUpdateVerificationEnabled();
            }
            // Null rather than false; onPostExecute treats it like false through its null check.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            UserPreferenceFragment settingsFragment = fragmentRef.get();
            if (settingsFragment != null) {
                // UI work is skipped when the activity is gone or finishing, but the task field is
                // still reset below.
                if (settingsFragment.getActivity() != null
                        && !settingsFragment.getActivity().isFinishing()) {
                    // True opens the verification screen for request code 22; false or null shows
                    // the in-place number dialog instead.
                    if (result != null && result) {
                        // The phone number is verified
                        Intent showAccountUpdate = new Intent(
                                settingsFragment.getActivity(),
                                VerificationRequestActivity.class);
                        showAccountUpdate.putExtra(
                                "extra_update_verified_number",
                                true);
                        settingsFragment.startActivityForResult(
                                showAccountUpdate, 22);
                    } else {
                        settingsFragment.lineNumberDialog.show();
                    }
                }
                settingsFragment.verifyTask = Maybe.nothing();
            }
        }
    }

    /**
     * Carries the entered number and a fallback, always empty from the dialog, to the number
     * updater off the main thread. An empty result, whether from the updater or from a cancelled
     * or orphaned task, is shown as a failure.
     */
    private static final class UpdateLineNumberTask
            extends ParallelAsyncTask<Object, Void, Maybe<String>> {

        private final String lineNumber;
        private final Maybe<String> fallbackLineNumber;
        private final WeakReference<UserPreferenceFragment> fragmentRef;

        private UpdateLineNumberTask(String lineNumber, Maybe<String> fallbackLineNumber,
                                     UserPreferenceFragment fragment) {
            this.lineNumber = lineNumber;
            this.fallbackLineNumber = fallbackLineNumber;
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected Maybe<String> doInBackground(Object... params) {
            UserPreferenceFragment settingsFragment = fragmentRef.get();
            // Skips the update if the task was cancelled before it started or if the fragment is
            // gone, and returns an empty result.
            if (settingsFragment != null && !isCancelled()) {
                VerificationFeatures dataSource =
                        settingsFragment.verificationDataSource;
                // Verification status is read again here rather than reused from the earlier
                // check, then passed to the updater.
                boolean isVerified = dataSource.isUpdateVerificationEnabled();
                return settingsFragment.verificationRequester.updatePhoneNumber(
                        lineNumber, fallbackLineNumber, isVerified);
            }
            return Maybe.nothing();
        }

        @Override
        protected void onPostExecute(Maybe<String> result) {
            UserPreferenceFragment settingsFragment = fragmentRef.get();
            if (settingsFragment != null) {
                // Cleared before the activity check, so a new update can start even when this
                // result is not shown.
                settingsFragment.updateTask = Maybe.nothing();
                if (settingsFragment.getActivity() != null
                        && !settingsFragment.getActivity().isFinishing()) {
                    // A value is the number to display: it replaces the summary and a success
                    // toast follows. Otherwise the failure dialog is shown.
                    if (result.hasValue()) {
                        settingsFragment.phoneNumberPreference.setSummary(
                                result.getValue());
                        Toast.makeText(settingsFragment.getActivity(),
                                settingsFragment
                                    .getString(R.string.success_line_number_update_text),
                                    Toast.LENGTH_LONG).show();
                    } else {
                        settingsFragment.failureDialog.show();
                    }
                }
            }
        }
    }
}
