/*
 * Wraps a media session so local video sending and local rendering both count as uses of the
 * camera. A new use starts only when the camera is already in use here or the busy checker says it
 * is free; otherwise CameraUnableToStartEvent is dispatched. CameraAvailableEvent goes out on the
 * move from no use to one use, and CameraUnavailableEvent whenever a stop leaves no use.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.mediaclientlibjava.MediaSession;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.streaming.camera.event.CameraUnableToStartEvent;

public class CameraAwareSession extends ForwardingMediaSession {

    private final EventDispatcher eventDispatcher;
    private final CameraBusyChecker busyChecker;

    private boolean cameraStreaming;
    private boolean renderingCamera;

    public CameraAwareSession(MediaSession session, CameraBusyChecker busyChecker, EventDispatcher eventDispatcher) {
        super(session);

        this.busyChecker = busyChecker;
        this.eventDispatcher = eventDispatcher;
    }

    @Override
    public void startLocalStreamSending(boolean audio, boolean video) {
        if (video) {
            if (canStartCamera()) {
                super.startLocalStreamSending(audio, true);
                // Checked before cameraStreaming is set, so the event fires only when rendering
                // was not already holding the camera.
                if (!isCameraInUse()) {
                    eventDispatcher.dispatch(new CameraAvailableEvent());
                }
                cameraStreaming = true;
            } else {
                eventDispatcher.dispatch(new CameraUnableToStartEvent());
            }
        } else {
            super.startLocalStreamSending(audio, false);
        }
    }

    @Override
    public void startLocalStreamRendering() {
        if (canStartCamera()) {
            super.startLocalStreamRendering();
            if (!isCameraInUse()) {
                eventDispatcher.dispatch(new CameraAvailableEvent());
            }
            renderingCamera = true;
        } else {
            eventDispatcher.dispatch(new CameraUnableToStartEvent());
        }
    }

    @Override
    public void stopLocalStreamSending(boolean audio, boolean video) {
        if (video) {
            super.stopLocalStreamSending(audio, true);
            cameraStreaming = false;
            // Sent even if video was not sending before, as long as rendering is also off.
            notifyCameraUnavailableIfIdle();
        } else {
            super.stopLocalStreamSending(audio, false);
        }
    }

    @Override
    public void stopLocalStreamRendering() {
        super.stopLocalStreamRendering();
        renderingCamera = false;
        notifyCameraUnavailableIfIdle();
    }

    private void notifyCameraUnavailableIfIdle() {
        if (!isCameraInUse()) {
            eventDispatcher.dispatch(new CameraUnavailableEvent());
        }
    }

    private boolean canStartCamera() {
        // An existing use bypasses the busy check, so sending can join rendering, or the reverse,
        // on a camera this session already holds.
        return isCameraInUse() || !busyChecker.isBusy();
    }

    private boolean isCameraInUse() {
        return cameraStreaming || renderingCamera;
    }
}
