/*
 * Tracks the flash state for one media session and toggles the hardware only when the requested
 * state differs from the current one. A toggle that does not return RESULT_OK leaves the flag
 * unchanged and notifies no one. A successful toggle tells the optional listener, updates the
 * flag, and then dispatches an on or off event. Instances come from the assisted-inject factory,
 * which supplies the session, while the event dispatcher is injected.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.mivilin.mediaclientlibjava.MediaSession;
import com.mivilin.mediaclientlibjava.ToggleFlashResult;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.streaming.camera.event.FlashlightTurnedOffEvent;
import com.mivilin.rescuesdk.api.streaming.camera.event.FlashlightTurnedOnEvent;

public class FlashlightHandlerImpl implements FlashlightHandler {

    private final MediaSession session;
    private final EventDispatcher eventDispatcher;

    /**
     * Changes only after a successful toggle made through this handler and starts as false.
     */
    private boolean flashOn;
    private ControlCommands listener;

    @Inject
    public FlashlightHandlerImpl(
            EventDispatcher eventDispatcher,
            @Assisted MediaSession session) {
        this.session = session;
        this.eventDispatcher = eventDispatcher;
    }

    @Override
    public void turnOn() {
        // Calling turnOn while the flash is already on does not touch the session or fire another
        // event.
        if (!flashOn) {
            ToggleFlashResult result = session.toggleFlash(true);
            if(result == ToggleFlashResult.RESULT_OK) {
                if (listener != null) {
                    listener.sendFlashlightOn();
                }
                flashOn = true;
                eventDispatcher.dispatch(new FlashlightTurnedOnEvent());
            }
        }
    }

    @Override
    public void turnOff() {
        if (flashOn) {
            ToggleFlashResult result = session.toggleFlash(false);
            if(result == ToggleFlashResult.RESULT_OK) {
                if (listener != null) {
                    listener.sendFlashlightOff();
                }
                flashOn = false;
                eventDispatcher.dispatch(new FlashlightTurnedOffEvent());
            }
        }
    }

    @Override
    public void setListener(ControlCommands listener) {
        // Passing null detaches the listener; turnOn and turnOff check for null before calling it.
        this.listener = listener;
    }

    @Override
    public boolean isOn() {
        return flashOn;
    }

    public interface FlashlightHandlerFactory {
        FlashlightHandler create(MediaSession session);
    }

}
