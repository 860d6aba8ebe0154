/*
 * Applies stream flags to one session's local video sending, local rendering and flashlight. apply
 * starts sending or rendering when their conditions hold, switches the flashlight to match the
 * paused flag, and only then stops whichever of the two it did not start. The flags object passed
 * to apply is kept and written back: audioLocal records started video sending, videoLocal started
 * rendering, and paused the flashlight's actual state. It listens on the event dispatcher for
 * camera availability and relays flashlight availability when the device has one.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.name.Named;
import com.mivilin.mediaclientlibjava.MediaSession;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.eventbus.Subscribe;
import com.mivilin.rescuesdk.api.streaming.camera.event.FlashlightAvailableEvent;
import com.mivilin.rescuesdk.api.streaming.camera.event.FlashlightUnavailableEvent;
import com.mivilin.rescuesdk.internal.ext.CameraStreamingExtensionImpl;

import java.util.Set;

public class FlashlightController implements StreamController {

    public interface FlashlightControllerFactory extends StreamControllerFactory {}


    private final EventDispatcher eventDispatcher;

    private final boolean hasFlashlight;
    private final FlashlightHandler controller;

    private final MediaSession session;

    private StreamFlags flags;


    @Inject
    FlashlightController(EventDispatcher eventDispatcher, @Named("hasFlashlight") boolean hasFlashlight, FlashlightHandlerImpl.FlashlightHandlerFactory controllerFactory, @Assisted MediaSession session) {
        this.session = session;
        this.eventDispatcher = eventDispatcher;
        this.controller = controllerFactory.create(session);
        this.hasFlashlight = hasFlashlight;

        eventDispatcher.add(this);
    }

    @Override
    public void onSessionChanged(ControlCommands listener, Set<CapabilityFlag> flags) {
        controller.setListener(listener);
    }

    @Override
    public void apply(StreamFlags flags) {
        // The caller's object is stored, not copied, so the writes below are visible to whoever
        // passed it.
        this.flags = flags;

        boolean stopSending = true;
        // Example: sending on with rendering, flashlight and muted off starts video sending and
        // keeps it; with muted on instead, the later stopSending runs.
        if (this.flags.getSending() && !this.flags.getRendering() && !this.flags.getFlashlight() && !this.flags.getMuted()) {
            stopSending = false;
            startSending();
        }

        boolean stopRendering = true;
        if (this.flags.getRecording() && !this.flags.getRendering() && !this.flags.getFlashlight() && !isMutedWithoutRenderer()) {
            stopRendering = false;
            startRendering();
        }

        if (this.flags.isPaused() && !controller.isOn()) {
            controller.turnOn();
            // If turnOn fails, paused falls back to false, and the turn-off step below is skipped
            // too because the controller is off.
            this.flags.setPaused(controller.isOn());
        }

        if (!this.flags.isPaused() && controller.isOn()) {
            controller.turnOff();
            this.flags.setPaused(controller.isOn());
        }

        if (stopRendering) {
            stopRendering();
        }
        if (stopSending) {
            stopSending();
        }
    }

    private boolean isMutedWithoutRenderer() {
        // Muted blocks rendering only when CameraStreamingExtensionImpl.renderFactory reports
        // audio as false.
        return flags.getMuted() && !CameraStreamingExtensionImpl.renderFactory.getAudio();
    }

    @Subscribe
    public void onCameraAvailable(CameraAvailableEvent event) {
        if (hasFlashlight) {
            eventDispatcher.dispatch(new FlashlightAvailableEvent());
        }
    }

    @Subscribe
    public void onCameraUnavailable(CameraUnavailableEvent event) {
        if (hasFlashlight) {
            // paused is cleared first, so the check below turns the flashlight off whenever it is
            // on.
            flags.setPaused(false);
            eventDispatcher.dispatch(new FlashlightUnavailableEvent());

            if (!flags.isPaused() && controller.isOn()) {
                controller.turnOff();
                flags.setPaused(controller.isOn());
            }
        }
    }



    private void stopSending() {
        if (flags.getAudioLocal()) {
            session.stopLocalStreamSending(false, true);
            flags.setAudioLocal(false);
        }
    }

    private void startSending() {
        if (!flags.getAudioLocal()) {
            session.startLocalStreamSending(false, true);
            flags.setAudioLocal(true);
        }
    }

    private void stopRendering() {
        if (flags.getVideoLocal()) {
            session.stopLocalStreamRendering();
            flags.setVideoLocal(false);
        }
    }

    private void startRendering() {
        if (!flags.getVideoLocal()) {
            session.startLocalStreamRendering();
            flags.setVideoLocal(true);
        }
    }
}
