package com.mivilin.rescuesdk.internal;

/**
 * Runnable that forwards its captured session to the static helper in PermissionGuardedWhiteboard,
 * so it can be posted to a queue or handler.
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
        // All logic lives in the helper; this class only carries the session across.
        PermissionGuardedWhiteboard.lambda$postAfterPermission$0(this.session);
    }
}
