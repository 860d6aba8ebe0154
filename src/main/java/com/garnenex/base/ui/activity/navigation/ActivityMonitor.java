package com.garnenex.base.ui.activity.navigation;

import com.garnenex.common.util.Maybe;
import com.garnenex.escalation.model.EscalationInfo;

/**
 * Opens the app's screens; LaunchNavigator (made by ActivityNavigatorFactory) is the one that
 * starts the activities.
 */
public interface ActivityMonitor {

    // start routing (OnboardingRouter)
    void showGdprConsent();

    void showRegistration();

    void showCarrierScreen();

    void showUserSetup();

    // screens
    void openHome();

    void openRegistration();

    void openAutoRegistration(Maybe<String> smsCode);

    void openUserIdRetrieval();

    void openMain(Maybe<String> extra);

    void openNext();

    void openHelp();

    void openSettings();

    void openSettingsScreen();

    void openSettingsSection();

    void navigate();

    void navigate(EscalationInfo escalationInfo);

    void openVoipCall(EscalationInfo escalationInfo);

    void openTermsAndPrivacy();

    // backup
    void openBackup();

    void openRestore();

    void openBackupSettings();

    void openBackupRestore();

    void showBackup();

    void showRestoreInProgress();

    // device protection
    void openLostDevice();

    void showLostDeviceSetup();

    void openLocationPrompt();

    void openLocationInfo();

    void openLocationNotice();

    // permissions
    void showPermissionInfo();

    void showPermissionsScreen();

    void onPermissionGranted();

    void onPermissionDenied();

    // support
    void openScreenShare();

    void openScreenShareDisconnected();

    void openCameraStreaming();
}
