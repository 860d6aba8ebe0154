/*
 * Opens the system's application details settings screen for this app, where the user can grant
 * permissions by hand. The intent's data is a package: URI built from the activity's package name.
 */
package com.garnenex.registration.permissions.required.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.garnenex.base.ui.activity.navigation.ActivityMonitor;

public final class AppSettingsOpener implements PermissionSettingsOpener {

    private Activity activity;
    private ActivityMonitor navigator;

    public AppSettingsOpener(final Activity activity, final ActivityMonitor navigator) {
        this.activity = activity;
        this.navigator = navigator;
    }

    @Override
    public final void openAppSettings() {
        // Does nothing when constructed without an activity.
        if (this.activity != null) {
            this.activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.fromParts("package", this.activity.getPackageName(), null)
            ));
        }
    }
}
