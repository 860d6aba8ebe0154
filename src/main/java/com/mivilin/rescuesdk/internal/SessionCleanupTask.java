package com.mivilin.rescuesdk.internal;

/**
 * Cleanup for a session that never started: close the stream, then notify listeners.
 */
final class SessionCleanupTask implements Runnable {

    private final RemoteControlRequest session;

    private SessionCleanupTask(RemoteControlRequest session) {
        this.session = session;
    }

    public static Runnable create(RemoteControlRequest session) {
        return new SessionCleanupTask(session);
    }

    @Override
    public final void run() {
        // The stream is closed before listeners run, so they never see it still open.
        session.stream.close();
        session.notifyListeners();
    }
}
