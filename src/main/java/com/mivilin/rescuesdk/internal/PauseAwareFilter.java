/*
 * Packet handler that registers itself on the event dispatcher when built and tracks streaming
 * pause and resume events. While paused it returns true for FiveIntMessage and RectMessage,
 * marking them handled; every other message, and every message while not paused, gets false.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.eventbus.Subscribe;
import com.mivilin.rescuesdk.api.streaming.event.StreamingPausedEvent;
import com.mivilin.rescuesdk.api.streaming.event.StreamingResumedEvent;

public class PauseAwareFilter implements PacketHandler {

    private boolean paused = false;

    public PauseAwareFilter(EventDispatcher eventDispatcher) {
        // Registering in the constructor means pause events are seen from the moment the filter
        // exists.
        eventDispatcher.add(this);
    }

    @Subscribe
    public void onPaused(StreamingPausedEvent event) {
        paused = true;
    }

    @Subscribe
    public void onResumed(StreamingResumedEvent event) {
        paused = false;
    }

    @Override
    public boolean handle(ReadableMessage message) {

        if (paused) {
            if (message instanceof FiveIntMessage || message instanceof RectMessage) return true;
        }

        return false;
    }
}
