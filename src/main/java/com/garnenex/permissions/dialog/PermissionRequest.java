/*
 * Shows the two phone-state permission dialogs. showPermissionRequest explains the request and, on
 * tap, marks it as asked in the store and starts the system prompt. showPermissionRequiredDialog
 * sends the user to app settings. Both dialogs are non-cancelable with a single positive button,
 * so back presses and outside taps don't dismiss them, and each logs analytics events when shown
 * and when tapped.
 */
package com.garnenex.permissions.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.jalrorio.haslibjni.R;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.permissions.ActivityPermissionsGateway;
import com.garnenex.registration.permissions.required.settings.PermissionSettingsOpener;
import com.garnenex.registration.permissions.store.ReadPhoneStateStore;

public final class PermissionRequest {

    public final void showPermissionRequest(Activity activity, ReadPhoneStateStore permissionStore, ActivityPermissionsGateway permissionsProvider) {
        // Every {app_name} in the prompt body is replaced with the app name.
        String message = activity.getString(com.garvimex.uscellular.android.R.string.read_phone_state_permission_prompt_body_in_onboarding)
                .replace("{app_name}", activity.getString(R.string.app_name));

        new AlertDialog.Builder(activity, com.garvimex.uscellular.android.R.style.Theme_AlertDialog)
                .setTitle(com.garvimex.uscellular.android.R.string.phone_permissions_title)
                .setMessage(message)
                .setPositiveButton(com.garvimex.uscellular.android.R.string.read_phone_state_permission_grant_button_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The tap is logged before the request starts; a second event is logged
                        // once the request call has returned.
                        AnalyticsHelper.getAnalyticsTracker(activity).track(new Analytic.Builder().withEvent(Analytic.Event.ALLOW_PHONE_ACCESS_TAPPED).build());

                        // The store is flagged before requesting, so the flag is already set when
                        // the asynchronous system prompt appears.
                        permissionStore.setPermissionRequested(true);
                        // The result callback receives 4321 as its request code.
                        permissionsProvider.requestPermissions(4321, Manifest.permission.READ_PHONE_STATE);

                        AnalyticsHelper.getAnalyticsTracker(activity).track(new Analytic.Builder().withEvent(Analytic.Event.PHONE_STATE_PERMISSION_TRIGGERED).build());
                    }
                })
                .setCancelable(false)
                .create().show();

        // Logged right after show(), whether or not the user taps later.
        AnalyticsHelper.getAnalyticsTracker(activity).track(new Analytic.Builder().withEvent(Analytic.Event.PHONE_STATE_REQUEST_VIEWED).build());
    }

    public final void showPermissionRequiredDialog(Activity activity, PermissionSettingsOpener permissionSettingsProvider, AnalyticsTracker analyticsTracker) {
        String appName = activity.getString(R.string.app_name);

        // TextUtils.replace works on the CharSequence from getText, so styling in the resource
        // survives; both placeholders get the same app name.
        CharSequence message =
                TextUtils.replace(
                        activity.getText(com.garvimex.uscellular.android.R.string.read_phone_state_permission_info_dialog_body),
                        new String[]{"{app_name_1}", "{app_name_2}"},
                        new String[]{appName, appName}
                );
        new AlertDialog.Builder(activity, com.garvimex.uscellular.android.R.style.Theme_AlertDialog)
                .setTitle(com.garvimex.uscellular.android.R.string.phone_permissions_required)
                .setMessage(message)
                .setPositiveButton(com.garvimex.uscellular.android.R.string.app_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Logs through the tracker passed in, while the first dialog looks one up
                        // from the activity on each event.
                        analyticsTracker.track(new Analytic.Builder().withEvent(Analytic.Event.APPLICATION_SETTINGS_TAPPED).build());
                        permissionSettingsProvider.openAppSettings();
                    }
                }).setCancelable(false)
                .create().show();

        // Recorded as soon as the dialog is shown.
        analyticsTracker.track(new Analytic.Builder().withEvent(Analytic.Event.PHONE_STATE_DENIED_VIEWED).build());
    }
}
