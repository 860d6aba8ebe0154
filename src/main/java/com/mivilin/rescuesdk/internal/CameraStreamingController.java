package com.mivilin.rescuesdk.internal;

import com.google.inject.assistedinject.Assisted;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.streaming.camera.event.CameraStreamingFrozenEvent;
import com.mivilin.rescuesdk.api.streaming.camera.event.CameraStreamingPausedEvent;
import com.mivilin.rescuesdk.api.streaming.camera.event.CameraStreamingResumedEvent;
import com.mivilin.rescuesdk.api.streaming.camera.event.CameraStreamingUnfrozenEvent;
import com.mivilin.rescuesdk.internal.ext.AudioStreamingExtensionImpl;
import com.mivilin.rescuesdk.internal.ext.CameraStreamingExtensionImpl;

import java.util.Set;

import javax.inject.Inject;

/**
 * Tracks camera streaming flags and pushes the whole flag set to every StreamController after each
 * change. The flag names do not match how they are used here.
 */
public class CameraStreamingController implements CameraStreamingControl {

    private final EventDispatcher dispatcher;

    private final Set<StreamController> listeners;

    /**
     * Starts as a no-op proxy, so show and hide are safe to call before setLock.
     */
    private FadeController streamLock = ProxyFactory.createProxy(FadeController.class);
    private ControlCommands camera;
    private final StreamController.StreamFlags state;
    private boolean foregroundActive;

    private boolean frozen;

    @Inject
    public CameraStreamingController(final EventDispatcher eventDispatcher,
                                     final @Assisted Set<StreamController> listeners) {
        this.listeners = listeners;
        this.dispatcher = eventDispatcher;
        state = createState();
    }

    private static StreamController.StreamFlags createState() {
        StreamController.StreamFlags flags = new StreamController.StreamFlags();
        // The initial playout and flashlight flags are read from the static extension settings
        // when the controller is built.
        flags.setPlayout(AudioStreamingExtensionImpl.filter.isSet());
        flags.setFlashlight(CameraStreamingExtensionImpl.renderFactory.getVideo());
        return flags;
    }

    private void notifyListeners() {
        for (StreamController chain : listeners) {
            chain.apply(syncState());
        }
    }

    private StreamController.StreamFlags syncState() {
        // Sending is recomputed on every notification as: a camera is attached and setCameraReady
        // was called.
        state.setSending(camera != null && frozen);
        return state;
    }

    @Override
    public void startCapture() {
        state.setMuted(true);
        notifyListeners();
        // Muted was just set to true, so this branch never hides the lock here.
        if (!state.getMuted() && syncState().getSending()) {
            streamLock.hide();
        } else {
            streamLock.show();
        }
    }

    @Override
    public void stopCapture() {
        state.setMuted(false);
        notifyListeners();
    }

    @Override
    public void attach(final ControlCommands client, final Set<CapabilityFlag> abilities) {

        this.camera = client;
        // A newly attached camera is not ready until setCameraReady is called.
        frozen = false;

        // Listeners learn about the new session before they receive the updated flags.
        for (StreamController controller : listeners) {
            controller.onSessionChanged(client, abilities);
        }

        notifyListeners();
    }

    @Override
    public void detach() {

        camera = null;
        frozen = false;

        // Detaching while frozen emits an unfrozen event, so subscribers are not left in a frozen
        // state.
        if (state.getRendering()) {
            state.setRendering(false);
            dispatcher.dispatch(new CameraStreamingUnfrozenEvent());
        }

        streamLock.show();

        notifyListeners();
    }

    @Override
    public void setCameraReady() {
        frozen = true;
        notifyListeners();
    }

    @Override
    public void pause() {
        // Pause only takes effect while capture is stopped, and only when the foreground is active
        // or audio is not local.
        if (!state.getMuted() && (foregroundActive || !state.getAudioLocal())) {
            state.setFlashlight(true);
            notifyListeners();
            dispatcher.dispatch(new CameraStreamingPausedEvent());

            if (state.getRendering()) {
                streamLock.show();
            }
        }
    }

    @Override
    public void resume() {
        if (state.getFlashlight() && (!foregroundActive || state.getRendering())) {
            state.setFlashlight(false);
            dispatcher.dispatch(new CameraStreamingResumedEvent());

            if (state.getRendering()) {
                streamLock.hide();
            }

            notifyListeners();
        }
    }

    @Override
    public void freeze() {
        if (state.getAudioLocal()) {
            state.setRendering(true);
            notifyListeners();

            if (camera != null) {
                camera.sendVideoFrozen();
            }

            dispatcher.dispatch(new CameraStreamingFrozenEvent());
        }
    }

    @Override
    public void unfreeze() {

        // Unfreeze is only allowed while frozen, capture is stopped and not paused.
        if (state.getRendering() && !state.getMuted() && !state.getFlashlight()) {
            state.setRendering(false);
            notifyListeners();

            if (camera != null) {
                camera.sendVideoUnfrozen();
            }

            dispatcher.dispatch(new CameraStreamingUnfrozenEvent());
        }
    }

    /**
     * The paused flag is the torch request that FlashlightController carries out.
     */
    @Override
    public void turnFlashOn() {
        state.setPaused(true);
        notifyListeners();
    }

    @Override
    public void turnFlashOff() {
        state.setPaused(false);
        notifyListeners();
    }

    @Override
    public void onConnected() {
        state.setVideoLocal(true);
        // The event is only sent when audio is already local at the time video is enabled.
        if (state.getAudioLocal()) {
            dispatcher.dispatch(new LegacyEventTwo());
        }
        notifyListeners();
    }

    @Override
    public void onDisconnected() {
        state.setVideoLocal(false);
        notifyListeners();
    }

    @Override
    public void setLock(final FadeController target) {
        // A null target falls back to a no-op proxy, so streamLock is never null.
        streamLock = ProxyFactory.orDefault(target, FadeController.class);
    }

    @Override
    public void activate() {
        foregroundActive = true;
        if (!state.getMuted()) {
            streamLock.hide();
        }
    }

    @Override
    public void deactivate() {
        foregroundActive = false;
        if (state.getMuted()) {
            streamLock.show();
        }
    }

    @Override
    public void enableOverlay() {
        state.setRecording(true);
        notifyListeners();
    }

    @Override
    public void disableOverlay() {
        state.setRecording(false);
        notifyListeners();
    }

    @Override
    public void muteRecording() {
        state.setPlayout(true);
        notifyListeners();
        if (camera != null) {
            camera.sendRecordingMuted();
        }
    }

    @Override
    public void unmuteRecording() {
        state.setPlayout(false);
        notifyListeners();
        if (camera != null) {
            camera.sendRecordingUnmuted();
        }
    }

    public interface CameraStreamingFactory {
        CameraStreamingControl create(Set<StreamController> holder);
    }
}
