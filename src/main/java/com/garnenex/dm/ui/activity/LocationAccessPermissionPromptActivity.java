/*
 * The prompt screen for location access, offering a more-info path and a direct permission
 * request. More info opens the location info screen with a slide-up transition. The grant button
 * requests coarse and fine location under request code 2345, and the result leads to the
 * lost-device screen if granted or to the location notice screen if not, then this screen
 * finishes. Back navigates up to the declared parent instead of simply finishing.
 */
package com.garnenex.dm.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.widget.Button;

import com.garnenex.base.ui.activity.ActivityNavigatorFactory;
import com.garnenex.base.ui.activity.BaseActionBarActivity;
import com.garnenex.base.ui.activity.navigation.ActivityMonitor;
import com.garnenex.permissions.ActivityPermissionsGatewayImpl;
import com.garvimex.uscellular.android.R;

public class LocationAccessPermissionPromptActivity extends BaseActionBarActivity {

    private Button moreInfoButton;
    private Button grantPermissionButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_access_permission_prompt);

        moreInfoButton = (Button) findViewById(R.id.location_access_permission_prompt_more_info_button);
        grantPermissionButton = (Button) findViewById(R.id.location_access_permission_prompt_grant_permission_button);

        moreInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // overridePendingTransition must follow the start of the next activity to apply to
                // it: the info screen slides in from the bottom while this one stays in place.
                ActivityNavigatorFactory.create(LocationAccessPermissionPromptActivity.this).openLocationInfo();
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.none);
            }
        });

        grantPermissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityPermissionsGatewayImpl permissionsHandler = new ActivityPermissionsGatewayImpl(LocationAccessPermissionPromptActivity.this);
                // 2345 differs from the info screen's 5367, and only this code is handled in
                // onRequestPermissionsResult below.
                permissionsHandler.requestPermissions(2345, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A result with any other request code is ignored, and this screen stays open.
        if (requestCode == 2345) {
            ActivityMonitor activityMonitor = ActivityNavigatorFactory.create(this);

            // Only grantResults[0], coarse location, decides the outcome; an empty array counts as
            // denied and leads to the location notice.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                activityMonitor.openLostDevice();
            } else {
                activityMonitor.openLocationNotice();
            }
            // finish() runs on both branches, so the next screen replaces this prompt in the back
            // stack.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // navigateUpFromSameTask goes to the parent activity declared for this screen and clears
        // the activities above it, rather than returning to whatever screen came before.
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    protected String getAnalyticsId() {
        // Fixed identifier returned through the base class's getAnalyticsId hook for this screen.
        return "location_access_prompt";
    }

}
