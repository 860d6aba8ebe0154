package com.mivilin.rescuesdk.internal;

/**
 * For remote control, the pause callback is detached from the frame source rather than attached.
 */
public class RemoteControlResultHandler implements ResultHandler {

    private final PauseNotifierSource result;

    public RemoteControlResultHandler(PauseNotifierSource result) {
        this.result = result;
    }

    @Override
    public void handle(PauseNotifierSource.PauseCallback callback) {
        // Unlike the screen-only handler, this removes the callback, so pause notifications stop
        // reaching it.
        result.removeCallback(callback);
    }
}
