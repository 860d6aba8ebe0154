package com.mivilin.rescuesdk.internal;

/**
 * Runnable that passes the captured whiteboard's latest laser pointer state on to its delegate once
 * the overlay permission has been asked for, so it can be posted to a queue or handler.
 */
final class SessionTaskRunnable implements Runnable {
    private final PermissionGuardedWhiteboard session;

    private SessionTaskRunnable(PermissionGuardedWhiteboard session) {
        this.session = session;
    }

    public static Runnable create(PermissionGuardedWhiteboard session) {
        return new SessionTaskRunnable(session);
    }

    @Override
    public final void run() {
        this.session.delegate.setLaserPointer(this.session.enabled);
    }
}
