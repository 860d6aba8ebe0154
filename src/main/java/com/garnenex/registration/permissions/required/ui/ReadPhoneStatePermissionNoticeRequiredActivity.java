/*
 * Screen that tells the user READ_PHONE_STATE is required and keeps telling them until it is
 * granted. onCreate wires a navigator, a checker and an AppSettingsOpener, then shows the
 * required-permission dialog with the settings opener and the analytics tracker. onResume closes
 * the screen once the permission is held and otherwise shows the dialog again, so returning from
 * settings without granting brings the dialog back.
 */
package com.garnenex.registration.permissions.required.ui;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garnenex.base.helper.ActivityHelper;
import com.garnenex.base.ui.activity.ActivityNavigatorFactory;
import com.garnenex.base.ui.activity.navigation.ActivityMonitor;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.permissions.ContextPermissionChecker;
import com.garnenex.permissions.PermissionChecker;
import com.garnenex.permissions.dialog.PermissionRequest;
import com.garnenex.registration.permissions.required.settings.AppSettingsOpener;
import com.garnenex.registration.permissions.required.settings.PermissionSettingsOpener;

public class ReadPhoneStatePermissionNoticeRequiredActivity extends AppCompatActivity {

    private PermissionSettingsOpener settingsOpener;
    private ActivityMonitor navigator;
    private PermissionRequest permissionRequest;
    private PermissionChecker permissionChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.applyTheme(this);
        this.permissionRequest = new PermissionRequest();
        this.navigator = ActivityNavigatorFactory.create(this);
        this.permissionChecker = new ContextPermissionChecker(this);
        this.settingsOpener = new AppSettingsOpener(this, this.navigator);
        this.permissionRequest.showPermissionRequiredDialog(this, this.settingsOpener, AnalyticsHelper.getAnalyticsTracker(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so granting the permission in the settings screen closes this
        // notice when the user returns.
        if(this.permissionChecker.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            finish();
        }
        else {
            this.permissionRequest.showPermissionRequiredDialog(this, this.settingsOpener, AnalyticsHelper.getAnalyticsTracker(this));
        }
    }
}
