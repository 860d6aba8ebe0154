/*
 * Tells the user that location permission is required and how to grant it by hand, then opens this
 * app's system settings page. The body reuses the info screen's body string with {app_name}
 * replaced, and three numbered step strings are rendered from HTML markup through toSpanned. The
 * settings button starts the system app-details screen in a fresh task and finishes this activity.
 */
package com.garnenex.dm.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnenex.base.ui.activity.BaseActionBarActivity;
import com.garvimex.uscellular.android.R;

public class LocationAccessPermissionRequiredNoticeActivity extends BaseActionBarActivity {

    private Button appSettingsButton;
    private TextView bodyText;
    private TextView[] stepViews;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_access_permission_required_notice);
        bodyText = (TextView) findViewById(R.id.location_access_permission_required_notice_body);
        // The body text is the same location_access_permission_info_body string the info screen
        // shows, with the same app_name substitution.
        bodyText.setText(getResources().getString(R.string.location_access_permission_info_body).replace("{app_name}", getResources().getString(com.jalrorio.haslibjni.R.string.app_name)));
        stepViews = new TextView[]{
                (TextView) findViewById(R.id.location_access_permission_required_notice_steps_1),
                (TextView) findViewById(R.id.location_access_permission_required_notice_steps_2),
                (TextView) findViewById(R.id.location_access_permission_required_notice_steps_3)
        };
        // Only step 1 has a placeholder, {app_settings}, which becomes the app_settings label;
        // each step string may contain HTML markup, so every step goes through toSpanned instead
        // of plain setText.
        stepViews[0].setText(toSpanned(getResources().getString(R.string.permission_required_step_1).replace("{app_settings}", getResources().getString(R.string.app_settings))));
        stepViews[1].setText(toSpanned(getResources().getString(R.string.permission_required_step_2)));
        stepViews[2].setText(toSpanned(getResources().getString(R.string.permission_required_step_3_location)));
        appSettingsButton = (Button) findViewById(R.id.location_access_permission_required_notice_app_settings_button);

        appSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "package" URI with this app's package name makes the system settings page
                // show details for this app, where the location permission can be switched on.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));

                // FLAG_ACTIVITY_CLEAR_TASK is honored only together with FLAG_ACTIVITY_NEW_TASK;
                // together they start settings in a fresh task with its old activities cleared.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                startActivity(intent);
                // Finishing means the user who returns from settings does not land back on this
                // notice.
                finish();
            }
        });

    }


    /**
     * On API 24 and later, fromHtml takes a mode flag, and FROM_HTML_MODE_LEGACY gives the same
     * rendering as the single-argument form used on older versions, so the output matches across
     * versions.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @SuppressWarnings("deprecation")
    private static Spanned toSpanned(String text) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(text);
        }
        return result;
    }

    @Override
    protected String getAnalyticsId() {
        // Fixed identifier returned through the base class's getAnalyticsId hook for this screen.
        return "location_access_required_notice";
    }
}
