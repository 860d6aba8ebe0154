/*
 * Records the most recent streaming paused or resumed event as a flag that isPaused reports;
 * before any event arrives it reports false.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.eventbus.Subscribe;
import com.mivilin.rescuesdk.api.streaming.event.StreamingPausedEvent;
import com.mivilin.rescuesdk.api.streaming.event.StreamingResumedEvent;

public class PauseStateTracker {

    private boolean paused;

    @Subscribe
    public void onPaused(StreamingPausedEvent event) {
        this.paused = true;
    }

    @Subscribe
    public void onResumed(StreamingResumedEvent event) {
        this.paused = false;
    }

    public boolean isPaused() {
        return paused;
    }
}
