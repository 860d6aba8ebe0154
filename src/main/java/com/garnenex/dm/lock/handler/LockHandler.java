package com.garnenex.dm.lock.handler;

import android.content.Context;
import android.content.Intent;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.dm.device.DeviceAdminController;
import com.garnenex.dm.device.DeviceAdminControllerImpl;
import com.garnenex.dm.status.DmPreferences;
import com.garnenex.dm.ui.activity.NativeLockScreenOverlayActivity;

/**
 * Keeps a remotely locked device locked: the lock state and its message are stored, the screen
 * is locked through the device admin and the message is shown over the lock screen.
 */
public final class LockHandler {

    private final Context context;
    private final DmPreferences preferences;
    private final DeviceAdminController deviceAdmin;

    LockHandler(Context context, DmPreferences preferences, DeviceAdminController deviceAdmin) {
        this.context = context;
        this.preferences = preferences;
        this.deviceAdmin = deviceAdmin;
    }

    public final boolean isLocked() {
        return preferences.isLocked();
    }

    /**
     * Stores the lock with its message (null for none) and applies it now.
     */
    public final void lock(String message) {
        preferences.setLockMessage(message);
        preferences.setLocked(true);
        apply();
    }

    /**
     * Ends the remote lock and leaves the device at its own lock screen.
     */
    public final void release() {
        preferences.setLocked(false);
        preferences.setLockMessage(null);
        deviceAdmin.lockNow();
    }

    /**
     * Locks the screen and shows the stored message when the device is held locked; does nothing
     * otherwise.
     */
    public final void apply() {
        if (!preferences.isLocked()) {
            return;
        }
        deviceAdmin.lockNow();
        Intent overlay = new Intent(context, NativeLockScreenOverlayActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String message = preferences.getLockMessage();
        if (message != null) {
            overlay.putExtra("lock_message", message);
        }
        context.startActivity(overlay);
    }

    public static final class LockHandlerFactory {

        private LockHandlerFactory() {
        }

        /**
         * Creates the handler and applies the stored lock state at once, so a device locked
         * before a restart is locked again.
         */
        public static LockHandler create(Context context) {
            LockHandler handler = build(context);
            handler.apply();
            return handler;
        }

        /**
         * Creates the handler without applying anything.
         */
        public static LockHandler build(Context context) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            return new LockHandler(appContext,
                    new DmPreferences(CoreDatabase.getInstance(appContext).getConfigDao()),
                    new DeviceAdminControllerImpl(appContext));
        }
    }
}
