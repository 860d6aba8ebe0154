package com.garnenex.screenshare.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.screenshare.model.ConnectionState;
import com.garnenex.screenshare.notifications.ScreenShareNotification;
import com.garnenex.screenshare.session.ScreenShareSessionManager;
import com.garvimex.uscellular.android.R;
import com.mivilin.rescuesdk.api.ext.CameraStreamView;
import com.mivilin.rescuesdk.api.ext.CameraStreamingExtension;
import com.mivilin.rescuesdk.api.session.Session;

import java.util.Observable;
import java.util.Observer;

/**
 * The screen of a camera-streaming session: renders what the camera sends, with the flash switch
 * and the end button.
 */
public class CameraStreamingActivity extends AppCompatActivity {

    private final ScreenShareSessionManager sessionManager = ScreenShareSessionManager.getInstance();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CameraStreamView cameraStreamView;
    private Button flashButton;
    private boolean flashOn;
    private AlertDialog endDialog;

    private final Observer stateObserver = new Observer() {
        @Override
        public void update(Observable observable, final Object state) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onState((ConnectionState) state);
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_streaming_activity);
        cameraStreamView = (CameraStreamView) findViewById(R.id.camera_streaming_view);
        flashButton = (Button) findViewById(R.id.camera_streaming_flash_button);
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFlash();
            }
        });
        findViewById(R.id.camera_streaming_end_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                track(Analytic.Event.MIVILIN_CAMERA_SHARE_END_SESSION_BUTTON_TAPPED);
                showEndSessionDialog();
            }
        });
        handleNotificationIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleNotificationIntent(intent);
    }

    private void handleNotificationIntent(Intent intent) {
        if (intent.getBooleanExtra(ScreenShareNotification.ExtraIsFromNotification, false)
                && intent.getBooleanExtra(ScreenShareNotification.ActionEndSession, false)) {
            track(Analytic.Event.MIVILIN_END_SESSION_NOTIFICATION_BUTTON_TAPPED);
            showEndSessionDialog();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        sessionManager.getStateObservable().addObserver(stateObserver);
        CameraStreamingExtension camera = cameraExtension();
        if (camera != null) {
            camera.startRendering(cameraStreamView);
        }
    }

    @Override
    protected void onStop() {
        CameraStreamingExtension camera = cameraExtension();
        if (camera != null) {
            camera.stopRendering();
        }
        sessionManager.getStateObservable().deleteObserver(stateObserver);
        super.onStop();
    }

    private CameraStreamingExtension cameraExtension() {
        Session session = sessionManager.getSession();
        return session != null ? session.getExtension(CameraStreamingExtension.class) : null;
    }

    private void toggleFlash() {
        CameraStreamingExtension camera = cameraExtension();
        if (camera == null) {
            return;
        }
        if (flashOn) {
            camera.flashOff();
            track(Analytic.Event.MIVILIN_CAMERA_SHARE_FLASH_OFF_BUTTON_TAPPED);
        } else {
            camera.flashOn();
            track(Analytic.Event.MIVILIN_CAMERA_SHARE_FLASH_ON_BUTTON_TAPPED);
        }
    }

    private void onState(ConnectionState state) {
        switch (state) {
            case CAMERA_FLASH_ON:
                flashOn = true;
                flashButton.setText(R.string.camera_streaming_flash_off);
                break;
            case CAMERA_FLASH_OFF:
                flashOn = false;
                flashButton.setText(R.string.camera_streaming_flash_on);
                break;
            case CAMERA_STREAMING_STOPPED:
            case DISCONNECTED:
                finish();
                break;
            default:
                break;
        }
    }

    private void showEndSessionDialog() {
        if (endDialog == null) {
            endDialog = new AlertDialog.Builder(this, R.style.Theme_AlertDialog)
                    .setTitle(R.string.screen_share_end_session)
                    .setMessage(R.string.screen_share_end_session_dialog_description)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sessionManager.end();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
        }
        if (!endDialog.isShowing()) {
            endDialog.show();
        }
    }

    private void track(Analytic.Event event) {
        AnalyticsHelper.getAnalyticsTracker(this).track(new Analytic.Builder().withEvent(event).build());
    }
}
