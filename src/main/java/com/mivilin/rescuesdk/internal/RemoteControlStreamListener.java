package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.streaming.StreamingClient;

import org.slf4j.Logger;

/**
 * Maps remote control streaming lifecycle callbacks onto internal streaming messages on the event
 * bus.
 */
public class RemoteControlStreamListener implements StreamingListener {

    protected final Logger logger = InternalLoggerFactory.getLogger(getClass());

    private final EventDispatcher dispatcher;


    public RemoteControlStreamListener(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
    @Override
    public void onStart(StreamingClient host) {
        // Only the start is logged. Stop, pause and resume are dispatched silently.
        logger.info("Remote control starts.");
        dispatcher.dispatch(new StreamingStartedMessage(host));
    }

    @Override
    public void onStop(StreamingClient host) {
        dispatcher.dispatch(new StreamingStoppedMessage());
    }

    @Override
    public void onPause(StreamingClient host) {
        dispatcher.dispatch(new StreamingPausedMessage());
    }

    @Override
    public void onResume(StreamingClient host) {
        dispatcher.dispatch(new StreamingResumedMessage());
    }
}
