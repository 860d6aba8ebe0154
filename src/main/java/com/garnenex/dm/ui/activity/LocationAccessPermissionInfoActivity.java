/*
 * Explains why location access is needed and requests coarse and fine location when the user taps
 * the grant button. The request goes out through ActivityPermissionsGatewayImpl with request code
 * 5367, and the system result arrives in onRequestPermissionsResult. That callback opens the
 * lost-device screen if access was granted, or otherwise the location notice screen, and then
 * closes this screen in both cases.
 */
package com.garnenex.dm.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnenex.base.ui.activity.ActivityNavigatorFactory;
import com.garnenex.base.ui.activity.navigation.ActivityMonitor;
import com.garnenex.permissions.ActivityPermissionsGatewayImpl;
import com.garvimex.uscellular.android.R;

public class LocationAccessPermissionInfoActivity extends AppCompatActivity {

    /**
     * Views are looked up once in onCreate and kept only for this screen's lifetime.
     */
    private Button grantPermissionButton;
    private TextView headerText;
    private TextView bodyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_access_permission_info);
        grantPermissionButton = (Button) findViewById(R.id.location_access_permission_info_grant_permission_button);
        grantPermissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityPermissionsGatewayImpl permissionsHandler = new ActivityPermissionsGatewayImpl(LocationAccessPermissionInfoActivity.this);
                // 5367 must match the check in onRequestPermissionsResult; a result arriving with
                // any other code is ignored and leaves this screen open.
                permissionsHandler.requestPermissions(5367, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            }
        });

        headerText = (TextView) findViewById(R.id.location_access_permission_info_header);
        bodyText = (TextView) findViewById(R.id.location_access_permission_info_body);

        // The header and body strings contain an {app_name} placeholder that is replaced with the
        // app_name string from the com.jalrorio.haslibjni resources; if a string has no
        // placeholder, replace leaves it unchanged.
        headerText.setText(getResources().getString(R.string.location_access_permission_info_header).replace("{app_name}", getResources().getString(com.jalrorio.haslibjni.R.string.app_name)));
        bodyText.setText(getResources().getString(R.string.location_access_permission_info_body).replace("{app_name}", getResources().getString(com.jalrorio.haslibjni.R.string.app_name)));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the result for this screen's own request is handled, so results for other request
        // codes fall through untouched.
        if (requestCode == 5367) {
            ActivityMonitor activityMonitor = ActivityNavigatorFactory.create(this);

            // Only the first entry, coarse location, is checked. An empty array, which Android
            // delivers when the request is interrupted, counts as denied and leads to the notice
            // screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                activityMonitor.openLostDevice();
            } else {
                activityMonitor.openLocationNotice();
            }
            // finish() runs on both branches, so this screen is removed and the chosen screen
            // takes its place.
            finish();
        }
    }

}
