package com.garnenex.screenshare.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnenex.base.ui.activity.ActivityNavigatorFactory;
import com.garnenex.base.ui.activity.navigation.ActivityMonitor;
import com.garnenex.common.util.StringUtils;
import com.garnenex.screenshare.model.ShareSession;
import com.garnenex.screenshare.service.ScreenShareService;
import com.garvimex.uscellular.android.R;

/**
 * Takes the PIN the support technician gives and starts the session of the share type in the
 * "type" extra (a ShareType wire value), then opens the session's screen.
 */
public class ScreenSharePINActivity extends AppCompatActivity {

    private ShareSession.ShareType shareType;
    private EditText pinInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_share_pin_activity);
        String type = getIntent().getStringExtra("type");
        shareType = ShareSession.ShareType.fromValue(type != null ? type : ShareSession.ShareType.UNKNOWN.getValue());

        ((TextView) findViewById(R.id.screen_share_pin_title)).setText(
                shareType == ShareSession.ShareType.CAMERA_STREAMING
                        ? R.string.screen_share_init_notification_camera_share_title
                        : R.string.screen_share_init_notification_device_share_title);
        pinInput = (EditText) findViewById(R.id.screen_share_pin_input);
        findViewById(R.id.screen_share_pin_connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connect(pinInput.getText().toString().trim());
            }
        });
    }

    private void connect(String pin) {
        if (StringUtils.isEmpty(pin)) {
            pinInput.setError(getString(R.string.screen_share_pin_missing));
            return;
        }
        ShareSession shareSession = new ShareSession(shareType, pin);
        startService(ScreenShareService.createConnectIntent(this, shareSession));
        ActivityMonitor navigator = ActivityNavigatorFactory.create(this);
        if (shareType == ShareSession.ShareType.CAMERA_STREAMING) {
            navigator.openCameraStreaming();
        } else {
            navigator.openScreenShare();
        }
        finish();
    }
}
