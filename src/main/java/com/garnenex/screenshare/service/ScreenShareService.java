package com.garnenex.screenshare.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.garnenex.backup.network.NetworkChecker;
import com.garnenex.base.helper.NotificationBuilder;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.screenshare.control.ScreenShareLauncher;
import com.garnenex.screenshare.control.SessionEventListener;
import com.garnenex.screenshare.model.ConnectionState;
import com.garnenex.screenshare.model.ShareSession;
import com.garnenex.screenshare.notifications.ScreenShareNotification;
import com.garnenex.screenshare.session.ScreenShareSessionManager;
import com.garvimex.uscellular.android.R;
import com.mivilin.rescuesdk.api.ext.CameraStreamingExtension;
import com.mivilin.rescuesdk.api.ext.DeviceScreenStreamingExtension;
import com.mivilin.rescuesdk.api.session.Session;
import com.mivilin.rescuesdk.api.session.SessionFactory;
import com.mivilin.rescuesdk.api.session.config.SessionConfig;

import java.util.Observable;
import java.util.Observer;

/**
 * Runs a remote-support session: creates it through the SDK with the PIN the user entered, keeps
 * the ongoing notification in step with its state, and takes the notification's pause and resume
 * buttons. Started with a PIN to connect, or by ScreenShareLauncher with a state to show.
 */
public final class ScreenShareService extends Service {

    public static final String ExtraPin = "extra_pin";
    public static final String ExtraShareType = "extra_share_type";

    private final ScreenShareSessionManager sessionManager = ScreenShareSessionManager.getInstance();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ScreenShareNotification notification;
    private ShareSession.ShareType shareType;
    private ConnectionState shownState;

    public static Intent createConnectIntent(Context context, ShareSession shareSession) {
        return new Intent(context, ScreenShareService.class)
                .putExtra(ExtraPin, shareSession.key)
                .putExtra(ExtraShareType, shareSession.type.getValue());
    }

    private final Observer stateObserver = new Observer() {
        @Override
        public void update(Observable observable, final Object state) {
            // SDK events arrive on its own threads; the notification is kept on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onState((ConnectionState) state);
                }
            });
        }
    };

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ScreenShareNotification.ActionPause.equals(action)) {
                SessionEventListener.pauseStreaming();
                track(Analytic.Event.MIVILIN_SCREEN_SHARE_PAUSE_NOTIFICATION_BUTTON_TAPPED);
            } else if (ScreenShareNotification.ActionResume.equals(action)) {
                SessionEventListener.resumeStreaming();
                track(Analytic.Event.MIVILIN_SCREEN_SHARE_RESUME_NOTIFICATION_BUTTON_TAPPED);
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) && shownState != null) {
                // Lost network shows on the notification built last; its return brings that state back.
                showNotification(NetworkChecker.isNetworkAvailable(context) ? shownState : ConnectionState.NETWORK_ERROR);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ScreenShareNotification.ActionPause);
        filter.addAction(ScreenShareNotification.ActionResume);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(actionReceiver, filter);
        sessionManager.getStateObservable().addObserver(stateObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.hasExtra(ExtraShareType)) {
                shareType = ShareSession.ShareType.fromValue(intent.getStringExtra(ExtraShareType));
            }
            ConnectionState state = (ConnectionState) intent.getSerializableExtra(ScreenShareNotification.ExtraSessionStatus);
            if (state != null) {
                onState(state);
            }
            if (intent.hasExtra(ExtraPin)) {
                connect(new ShareSession(shareType, intent.getStringExtra(ExtraPin)));
            }
        }
        return START_NOT_STICKY;
    }

    private void connect(final ShareSession shareSession) {
        final SessionFactory factory;
        try {
            factory = SessionFactory.newInstance();
        } catch (UnsupportedOperationException e) {
            CrashReporter.getInstance().logError("Remote support is not available", e);
            sessionManager.getStateObservable().notifyObservers(ConnectionState.DISCONNECTED);
            return;
        }
        factory.useExtension(shareSession.type == ShareSession.ShareType.CAMERA_STREAMING
                ? CameraStreamingExtension.class : DeviceScreenStreamingExtension.class);
        sessionManager.getStateObservable().notifyObservers(ConnectionState.CONNECTING);
        factory.create(getApplicationContext(), getString(R.string.screen_share_sdk_api_key), new SessionFactory.SessionCreationCallback() {
            @Override
            public void onSessionCreated(Session session) {
                sessionManager.setSession(shareSession, session);
                SessionEventListener.initialize(ScreenShareLauncher.create(getApplicationContext()), sessionManager.getStateObservable());
                session.getEventBus().add(SessionEventListener.getInstance());
                session.connect(SessionConfig.createWithPinCode(shareSession.key));
            }
        });
    }

    private void onState(ConnectionState state) {
        switch (state) {
            case DISCONNECTED:
                stopForeground(true);
                stopSelf();
                break;
            case CONNECTED:
            case WAITING_FOR_TECHNICIAN:
            case DISPLAY_STREAMING_STARTED:
            case DISPLAY_STREAMING_PAUSED:
            case DISPLAY_STREAMING_RESUMED:
            case CAMERA_STREAMING_STARTED:
            case CAMERA_STREAMING_PAUSED:
            case CAMERA_STREAMING_RESUMED:
                shownState = state;
                showNotification(state);
                break;
            default:
                break;
        }
    }

    private void showNotification(ConnectionState state) {
        if (notification == null) {
            ShareSession shareSession = sessionManager.getShareSession();
            notification = new ScreenShareNotification(this, shareSession != null ? shareSession.type : shareType, state);
        }
        notification.setState(state);
        Notification built = new NotificationBuilder(this).build(notification);
        startForeground(notification.getId(), built);
    }

    private void track(Analytic.Event event) {
        AnalyticsHelper.getAnalyticsTracker(this).track(new Analytic.Builder().withEvent(event).build());
    }

    @Override
    public void onDestroy() {
        sessionManager.getStateObservable().deleteObserver(stateObserver);
        unregisterReceiver(actionReceiver);
        SessionEventListener.clear();
        sessionManager.clear();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
