package com.garnenex.screenshare.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.garnenex.base.ui.activity.ActivityNavigatorFactory;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.screenshare.model.ShareSession;
import com.garnenex.screenshare.session.ScreenShareSessionManager;
import com.garvimex.uscellular.android.R;

/**
 * Where the "screen_share" deep link lands: a session already running is shown, otherwise the user
 * picks screen or camera sharing and goes on to enter the technician's PIN.
 */
public class ScreenShareDeepLinkActivity extends AppCompatActivity {

    /**
     * The deep link's parameters travel as the activity's extras.
     */
    public static void launch(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, ScreenShareDeepLinkActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenShareSessionManager sessionManager = ScreenShareSessionManager.getInstance();
        if (sessionManager.hasSession()) {
            ShareSession shareSession = sessionManager.getShareSession();
            if (shareSession != null && shareSession.type == ShareSession.ShareType.CAMERA_STREAMING) {
                ActivityNavigatorFactory.create(this).openCameraStreaming();
            } else {
                ActivityNavigatorFactory.create(this).openScreenShare();
            }
            finish();
            return;
        }

        setContentView(R.layout.screen_share_deep_link_activity);
        track(Analytic.Event.MIVILIN_START_SESSION_SCREEN_LAUNCHED);
        findViewById(R.id.screen_share_start_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                track(Analytic.Event.MIVILIN_SCREEN_SHARE_TAPPED);
                openPinEntry(ShareSession.ShareType.DEVICE_SCREEN_SHARING);
            }
        });
        findViewById(R.id.screen_share_start_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                track(Analytic.Event.MIVILIN_CAMERA_SHARE_TAPPED);
                openPinEntry(ShareSession.ShareType.CAMERA_STREAMING);
            }
        });
    }

    private void openPinEntry(ShareSession.ShareType type) {
        startActivity(new Intent(this, ScreenSharePINActivity.class).putExtra("type", type.getValue()));
        finish();
    }

    private void track(Analytic.Event event) {
        AnalyticsHelper.getAnalyticsTracker(this).track(new Analytic.Builder().withEvent(event).build());
    }
}
