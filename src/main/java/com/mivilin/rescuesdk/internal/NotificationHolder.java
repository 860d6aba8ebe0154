package com.mivilin.rescuesdk.internal;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.annimon.stream.Optional;
import com.mivilin.rescuesdk.api.NotificationCustomizer;

/**
 * Static holder for notification customisation, lifecycle callbacks and a pending intent, shared
 * across the process.
 */
public class NotificationHolder {

    /**
     * Until a customizer is set, calls go to a generated proxy of the interface.
     */
    static NotificationCustomizer notificationCustomizer = ProxyFactory.createProxy(NotificationCustomizer.class);
    static ActivityLifecycleListener applicationCallbacks;

    private static Intent intent;

    public NotificationHolder() {
    }

    public static ActivityLifecycleListener getCallbacks() {
        return applicationCallbacks;
    }

    /**
     * An instance method that writes static state, so it affects every holder.
     */
    public void setNotificationCustomizer( NotificationCustomizer customizer ) {
        notificationCustomizer = customizer;
    }

    @TargetApi( Build.VERSION_CODES.ICE_CREAM_SANDWICH )
    public void register( Application application ) {
        // A new tracker replaces the stored one without unregistering the old one from its
        // application.
        applicationCallbacks = new ActivityForegroundTracker();
        application.registerActivityLifecycleCallbacks( applicationCallbacks );
    }

    public static NotificationCustomizer getNotificationCustomizer() {
        return notificationCustomizer;
    }

    public static void setIntent(Intent intent) {
        NotificationHolder.intent = intent;
    }

    /**
     * Wraps the stored intent, which may be null.
     */
    public static Optional<Intent> getIntent() {
        return Optional.ofNullable(intent);
    }
}
