package com.garnenex.base.ui.activity.navigation;

import com.garnenex.common.util.Maybe;
import com.garnenex.escalation.model.EscalationInfo;

/**
 * Opens the app's screens; ActivityNavigatorFactory hands out the LaunchNavigator that starts
 * them.
 */
public interface ActivityMonitor {
    void openSettings();

    void openBackup();

    void openRestore();

    void openBackupSettings();

    void openLostDevice();

    void openLocationPrompt();

    void openLocationInfo();

    void openLocationNotice();

    void openSettingsScreen();

    void openAutoRegistration(Maybe<String> smsCode);

    void openSettingsSection();

    void openUserIdRetrieval();

    void openVoipCall(EscalationInfo escalationInfo);

    void openScreenShareDisconnected();

    void openScreenShare();

    void openCameraStreaming();

    void openTermsAndPrivacy();
}
