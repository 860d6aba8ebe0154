package com.mivilin.rescuesdk.internal;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;

import com.google.inject.Inject;
import com.mivilin.rescuesdk.api.CustomizedNotificationBuilder;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.eventbus.Subscribe;
import com.mivilin.rescuesdk.api.session.event.ConnectedEvent;
import com.mivilin.rescuesdk.api.session.event.DisconnectedEvent;
import com.mivilin.rescuesdk.internal.app.PermissionHelperActivity;

import java.util.concurrent.TimeUnit;

/**
 * Shows or launches the permission prompt for a control request. It opens the activity when the
 * app is in the foreground and posts a notification when it is not.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ControlRequestNotifier {

    /**
     * The pending notification is withdrawn and the request is reported as cancelled after 60
     * seconds.
     */
    private static final long TIMEOUT_MS = TimeUnit.SECONDS.toMillis(60);

    /**
     * Used as the notification id, and in decimal string form as the channel id, so a repeat
     * request replaces the earlier notification.
     */
    private static final int NOTIFICATION_ID = 45899495;

    private final Context context;
    private final ActivityLifecycleListener sessionStore;
    private final NotificationManager notificationManager;
    private final Handler handler;

    private SessionImpl session;
    private EventDispatcher eventDispatcher;
    private TimeoutRunnable pendingTimeout;

    @Inject
    public ControlRequestNotifier(final Context context,
                                  final ActivityLifecycleListener activityLifecycleListener,
                                  final NotificationManager notificationManager,
                                  final @MainThread Handler handler,
                                  final EventDispatcher eventDispatcher) {
        super();

        this.context = context;
        this.sessionStore = activityLifecycleListener;
        this.notificationManager = notificationManager;
        this.handler = handler;
        this.eventDispatcher = eventDispatcher;
    }

    /**
     * Obtain session reference.
     *
     * @param event The event.
     */
    @Subscribe
    public void onConnected(final ConnectedEvent event) {
        session = (SessionImpl)event.getSession();
    }

    /**
     * Release previously obtained session reference.
     *
     * @param event The event.
     */
    @Subscribe
    public void onDisconnected(final DisconnectedEvent event) {
        session = null;
    }

    /**
     * Process control request.
     *
     * @param requestEvent The control request event.
     */
    @Subscribe
    public void onControlRequest(final RequestCodeEvent requestEvent) {
        // The task queue sends one request at a time, so the earlier request has ended and its
        // timeout must neither remove the new prompt nor report a cancel for it.
        handler.removeCallbacks(pendingTimeout);
        // Requests that arrive with no connected session are dropped, because the prompt intent
        // needs the session id.
        if (session != null) {
            // The callback names mean foreground (onConnected) and background (onDisconnected)
            // here, not the session connection state.
            sessionStore.onForeground(new ConnectionCallback() {

                @Override
                public void onConnected() {
                   launchActivity(requestEvent);
                }

                @Override
                public void onDisconnected() {
                   showNotification(requestEvent);
                }

            });

        }
    }

    private void showNotification(final RequestCodeEvent requestEvent) {
        CustomizedNotificationBuilder builder = new CustomizedNotificationBuilder(context);
        final String title = context.getString(com.mivilin.rescuesdk.R.string.control_request_title);
        builder.setContentTitle(title);
        builder.setContentText(context.getString(com.mivilin.rescuesdk.R.string.control_request_text));
        builder.setSmallIcon(android.R.drawable.ic_lock_lock);
        builder.setAutoCancel(true);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setVibrate(new long[] {
            0, 200
        });

        // The chronometer and channel are set before the customizer runs, so a customizer can
        // still override them.
        setupChronometer(builder);
        createChannel(builder, title);
        NotificationHolder.getNotificationCustomizer().onCreateNotification(builder);

        // The chosen activity is passed as an extra on the helper intent instead of replacing it.
        // This way the permission helper still runs first.
        final Intent intent = createIntent(requestEvent);
        final Class<? extends Activity> activity = builder.getActivityToBeStarted();
        if (null != activity) {
            intent.putExtra("com.mivilin.rescuesdk.ACTIVITY_TO_START", activity);
        }
        // Request code 0 together with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new
        // request overwrites the extras of the previous one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        builder.setPriority(Notification.PRIORITY_MAX);

        final Notification notification = builder.build();
        // The timeout is armed before the notification is shown. A request that is never answered
        // therefore always ends as cancelled.
        scheduleTimeout(requestEvent.getRequestCode());
        notificationManager.notify(NOTIFICATION_ID, notification);

    }

    @TargetApi(Build.VERSION_CODES.N)
    private void setupChronometer(final CustomizedNotificationBuilder builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setUsesChronometer(true);
            builder.setChronometerCountDown(true);
            // The countdown ends at the same 60 seconds as TIMEOUT_MS, and both values must change
            // together.
            builder.setWhen(System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(60));
        }
    }

    /**
     * Channels are only created from API 26 here. Recreating an existing channel id is harmless,
     * but it updates the name and description to the current title.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(final CustomizedNotificationBuilder builder, String channelTitle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel =
                new NotificationChannel(Integer.toString(NOTIFICATION_ID), channelTitle, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(channelTitle);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(channel.getId());
        }
    }

    private void scheduleTimeout(final int requestCode) {
        pendingTimeout = new TimeoutRunnable(requestCode);
        handler.postDelayed(pendingTimeout, TIMEOUT_MS);
    }

    private void launchActivity(final RequestCodeEvent requestEvent) {
        final Intent intent = createIntent(requestEvent);
        context.startActivity(intent);
    }

    private Intent createIntent(RequestCodeEvent requestEvent) {
        // The permission intent may be replaced by the host-supplied transform.
        final Intent intent = NotificationHolder.getIntent().orElse(createPermissionIntent());
        // NEW_TASK is required because the intent is started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        requestEvent.putRequestCode(intent);
        return intent;
    }

    private Intent createPermissionIntent() {
        final Intent intent = new Intent(context, PermissionHelperActivity.class);
        // Assumes session is non-null. This holds only while the request arrives between the
        // connected and disconnected events.
        intent.putExtra("com.mivilin.rescuesdk.SESSION_ID", session.getDescriptor().getSessionId());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    /**
     * Runnable class for releasing resources on timeout.
     */
    class TimeoutRunnable implements Runnable {

        /**
         * This holds the request code, not the notification id. NOTIFICATION_ID is what gets
         * cancelled.
         */
        final int notificationId;

        private TimeoutRunnable(int notificationId) {
            super();
            this.notificationId = notificationId;
        }

        @Override
        public void run() {
            handler.removeCallbacks(this);
            notificationManager.cancel(NOTIFICATION_ID);
            final Intent removed = new Intent();
            eventDispatcher.dispatch(new ActivityResultEvent(notificationId, Activity.RESULT_CANCELED, removed));
        }
    }
}
