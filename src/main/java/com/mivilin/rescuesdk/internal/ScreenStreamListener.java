package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.streaming.StreamingClient;
import com.mivilin.rescuesdk.api.streaming.display.event.DisplayStreamingPausedEvent;
import com.mivilin.rescuesdk.api.streaming.display.event.DisplayStreamingResumedEvent;
import com.mivilin.rescuesdk.api.streaming.display.event.DisplayStreamingStartedEvent;
import com.mivilin.rescuesdk.api.streaming.display.event.DisplayStreamingStoppedEvent;

import org.slf4j.Logger;

/**
 * Publishes display streaming lifecycle events for screen monitoring sessions. The host argument
 * is only forwarded on start.
 */
public class ScreenStreamListener implements StreamingListener {

    protected final Logger logger = InternalLoggerFactory.getLogger(getClass());

    private final EventDispatcher dispatcher;

    public ScreenStreamListener(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onStart(StreamingClient host) {
        logger.info("Remote view starts.");
        // Only the start event carries the streaming client. Stop, pause and resume events are
        // created without it.
        dispatcher.dispatch(new DisplayStreamingStartedEvent(host));
    }

    @Override
    public void onStop(StreamingClient host) {

        dispatcher.dispatch(new DisplayStreamingStoppedEvent());
    }

    @Override
    public void onPause(StreamingClient host) {

        dispatcher.dispatch(new DisplayStreamingPausedEvent());
    }

    @Override
    public void onResume(StreamingClient host) {

        dispatcher.dispatch(new DisplayStreamingResumedEvent());
    }
}
