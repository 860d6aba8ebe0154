/*
 * Stateless singleton IndexCallback that ignores every value; AbstractDispatcher uses it as its
 * default listener.
 */
package com.mivilin.rescuesdk.internal;

final class NoOpListener implements CaptureStage.IndexCallback {

    private static final NoOpListener INSTANCE = new NoOpListener();

    private NoOpListener() {}

    public static CaptureStage.IndexCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public final void onValue(int value) {
        // intentionally empty
    }

}
