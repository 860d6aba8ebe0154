package com.mivilin.rescuesdk.internal;

/**
 * For screen monitoring, the pause callback is registered with the frame source so pauses are
 * reported.
 */
public class ScreenResultHandler implements ResultHandler {
    private final PauseNotifierSource result;

    public ScreenResultHandler(PauseNotifierSource result) {
        this.result = result;
    }

    @Override
    public void handle(PauseNotifierSource.PauseCallback callback) {
        result.addCallback(callback);
    }
}
