/*
 * Starts and stops ScreenShareService and opens the disconnected screen. start asks a
 * ServiceStatusChecker whether the service is already running, looked up by class name. Only when
 * it is not does start send an intent that carries the connection state. Instances come from
 * create and keep the context passed in for every later call.
 */
package com.garnenex.screenshare.control;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.garnenex.base.service.ServiceStatusChecker;
import com.garnenex.base.ui.activity.ActivityNavigatorFactory;
import com.garnenex.base.ui.activity.navigation.ActivityMonitor;
import com.garnenex.screenshare.model.ConnectionState;
import com.garnenex.screenshare.notifications.ScreenShareNotification;
import com.garnenex.screenshare.service.ScreenShareService;
import com.garvimex.base.helper.AndroidVersion;

public final class ScreenShareLauncher {
    private Context context;
    private ActivityMonitor activityHelper;
    /**
     * Wraps the system ActivityManager. start uses it only to test whether ScreenShareService is
     * running.
     */
    private ServiceStatusChecker activityManager;
    private AndroidVersion androidVersion;

    private ScreenShareLauncher(Context context) {
        this.context = context;
        // The navigator built here is used only by refresh.
        this.activityHelper = ActivityNavigatorFactory.create(context);
        this.activityManager = new ServiceStatusChecker(
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        this.androidVersion = new AndroidVersion();
    }

    public static ScreenShareLauncher create(Context context) {
        return new ScreenShareLauncher(context);
    }

    @SuppressLint("NewApi")
    public final void start(ConnectionState connectionState) {
        // Defaults to not running, so the service is started whenever no checker is available.
        boolean isRunning = false;
        if (activityManager != null) {
            isRunning = activityManager.isServiceRunning(ScreenShareService.class.getName());
        }

        // While the service runs, no intent is sent, so the state passed in does not reach the
        // service by this path.
        if (!isRunning) {
            Intent intent = new Intent(this.context, ScreenShareService.class);
            intent.putExtra(ScreenShareNotification.ExtraSessionStatus, connectionState);
            // From Oreo on, a background start must use startForegroundService, and the service
            // must then promptly call startForeground. The wrapper check is why NewApi is
            // suppressed above.
            if (androidVersion.isGreaterThanOrEqualToOreo()) {
                this.context.startForegroundService(intent);
            } else {
                this.context.startService(intent);
            }
        }
    }

    public final void stop() {
        this.context.stopService(new Intent(this.context, ScreenShareService.class));
    }

    /**
     * Only navigates; it neither starts nor stops the service.
     */
    public final void refresh() {
        activityHelper.openScreenShareDisconnected();
    }
}
