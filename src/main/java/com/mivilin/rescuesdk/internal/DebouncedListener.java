/*
 * Filters start and stop calls to one listener: only the first onStarted passes, and onStopped
 * passes only after a start and while in a call.
 */
package com.mivilin.rescuesdk.internal;

public class DebouncedListener implements StreamListener {

    private final StreamListener listener;

    private boolean started;

    private CallStateChecker callStateChecker;


    public DebouncedListener(CallStateChecker callStateChecker, StreamListener listener) {
        this.callStateChecker = callStateChecker;
        this.listener = listener;
    }

    @Override
    public void onStopped() {
        if (started && callStateChecker.isInCall()) {
            started = false;
            listener.onStopped();
        }
    }

    @Override
    public void onStarted() {
        if (!started) {
            started = true;
            listener.onStarted();
        }
    }

    /**
     * Clears the started mark without forwarding onStopped, so the next onStarted goes through.
     */
    public void reset() {
        started = false;
    }
}
