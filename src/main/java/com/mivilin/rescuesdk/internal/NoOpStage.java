/*
 * Singleton ResultHandler that calls the callback's onPause at once; for StartCallback this
 * schedules the receive loop.
 */
package com.mivilin.rescuesdk.internal;

final class NoOpStage implements ResultHandler {

    private final static NoOpStage INSTANCE = new NoOpStage();

    private NoOpStage() {}

    public final static ResultHandler getInstance() {

        return INSTANCE;
    }

    @Override
    public final void handle(PauseNotifierSource.PauseCallback callback) {
        callback.onPause();
    }
}
