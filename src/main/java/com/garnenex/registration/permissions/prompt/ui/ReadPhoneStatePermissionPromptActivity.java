/*
 * Screen that asks the user for READ_PHONE_STATE and closes itself once the answer is known.
 * onCreate builds the permission gateway, the preference-backed store and a checker, then hands
 * the store and gateway to PermissionRequest to show the prompt. The system result callback
 * rechecks the permission, tracks a granted or denied analytics event and finishes. onResume
 * finishes early if the permission is already held.
 */
package com.garnenex.registration.permissions.prompt.ui;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.garnenex.base.helper.ActivityHelper;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.permissions.ActivityPermissionsGatewayImpl;
import com.garnenex.permissions.ContextPermissionChecker;
import com.garnenex.permissions.PermissionChecker;
import com.garnenex.permissions.dialog.PermissionRequest;
import com.garnenex.registration.permissions.store.PreferenceReadPhoneStateStore;

public class ReadPhoneStatePermissionPromptActivity extends AppCompatActivity {

    private PreferenceReadPhoneStateStore phoneStateStore;
    private ActivityPermissionsGatewayImpl permissionPrompt;
    private PermissionRequest permissionRequest;
    private PermissionChecker permissionChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.applyTheme(this);
        this.permissionPrompt = new ActivityPermissionsGatewayImpl(this);
        this.phoneStateStore = new PreferenceReadPhoneStateStore(new PreferenceHelper(this));
        this.permissionChecker = new ContextPermissionChecker(this);
        this.permissionRequest = new PermissionRequest();
        this.permissionRequest.showPermissionRequest(this, this.phoneStateStore, permissionPrompt);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // The event comes from a fresh permission check rather than from grantResults, so it
        // reflects the actual state even when the result arrays are empty.
        Analytic analytic = new Analytic.Builder()
                .withEvent(
                        this.permissionChecker.isGranted(
                                Manifest.permission.READ_PHONE_STATE) ?
                                Analytic.Event.PHONE_STATE_PERMISSION_GRANTED :
                                Analytic.Event.PHONE_STATE_PERMISSION_DENIED).build();
        AnalyticsHelper.getAnalyticsTracker(this).track(analytic);

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Finishing here keeps the prompt from staying open when the permission is already held.
        if(this.permissionChecker.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            finish();
        }
    }
}
