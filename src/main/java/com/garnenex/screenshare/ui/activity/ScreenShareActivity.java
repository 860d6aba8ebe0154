package com.garnenex.screenshare.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.garnenex.backup.network.NetworkChecker;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.screenshare.model.ConnectionState;
import com.garnenex.screenshare.notifications.ScreenShareNotification;
import com.garnenex.screenshare.session.ScreenShareSessionManager;
import com.garnenex.screenshare.ui.view.ScreenShareView;
import com.garnenex.screenshare.ui.view.ScreenShareViewImpl;

import java.util.Observable;
import java.util.Observer;

/**
 * The screen of a device or app screen-share session: its state, and pause, resume and end. Pause
 * and resume go the way of the notification's buttons; ending disconnects the session.
 */
public class ScreenShareActivity extends AppCompatActivity {

    private final ScreenShareSessionManager sessionManager = ScreenShareSessionManager.getInstance();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ScreenShareView view;

    /**
     * The view is only touched on the main thread, whichever thread the SDK reports on.
     */
    private final Observer stateObserver = new Observer() {
        @Override
        public void update(final Observable observable, final Object state) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.getStateObserver().update(observable, state);
                    if (state == ConnectionState.DISCONNECTED) {
                        finish();
                    }
                }
            });
        }
    };

    private final Observer pauseObserver = new Observer() {
        @Override
        public void update(Observable observable, Object arg) {
            sendBroadcast(new Intent(ScreenShareNotification.ActionPause).setPackage(getPackageName()));
        }
    };

    private final Observer resumeObserver = new Observer() {
        @Override
        public void update(Observable observable, Object arg) {
            sendBroadcast(new Intent(ScreenShareNotification.ActionResume).setPackage(getPackageName()));
        }
    };

    private final Observer endObserver = new Observer() {
        @Override
        public void update(Observable observable, Object arg) {
            sessionManager.end();
        }
    };

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            view.getNetworkErrorObserver().update(null, NetworkChecker.isNetworkAvailable(context));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenShareViewImpl screenShareView = new ScreenShareViewImpl(this);
        screenShareView.setOrientation(ScreenShareViewImpl.VERTICAL);
        view = screenShareView;
        setContentView(screenShareView);
        view.getPauseObservable().addObserver(pauseObserver);
        view.getResumeObservable().addObserver(resumeObserver);
        view.getEndObservable().addObserver(endObserver);
        AnalyticsHelper.getAnalyticsTracker(this).track(new Analytic.Builder()
                .withEvent(Analytic.Event.MIVILIN_SCREEN_SHARE_SCREEN_LAUNCHED).build());
        handleNotificationIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleNotificationIntent(intent);
    }

    /**
     * The notification's End button carries the end extra, so it asks whether to end the session;
     * its body only opens this screen.
     */
    private void handleNotificationIntent(Intent intent) {
        if (intent.getBooleanExtra(ScreenShareNotification.ExtraIsFromNotification, false)
                && intent.getBooleanExtra(ScreenShareNotification.ActionEndSession, false)) {
            AnalyticsHelper.getAnalyticsTracker(this).track(new Analytic.Builder()
                    .withEvent(Analytic.Event.MIVILIN_END_SESSION_NOTIFICATION_BUTTON_TAPPED).build());
            view.showEndSessionDialog();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        sessionManager.getStateObservable().addObserver(stateObserver);
        ConnectionState state = sessionManager.getStateObservable().getState();
        if (state != null) {
            view.getStateObserver().update(sessionManager.getStateObservable(), state);
        }
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onStop() {
        unregisterReceiver(networkReceiver);
        sessionManager.getStateObservable().deleteObserver(stateObserver);
        super.onStop();
    }
}
