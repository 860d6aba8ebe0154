package com.mivilin.rescuesdk.internal;

import java.util.concurrent.TimeUnit;

/**
 * Periodically asks a listener to send a heartbeat; the period restarts on reset.
 */
public interface TimeoutScheduler {

    // Every {timeout} seconds the listener is asked to send a heartbeat message.
    long timeout = 5;

    /**
     * Together with timeout this gives a 5 second heartbeat period.
     */
    TimeUnit timeUnit = TimeUnit.SECONDS;

    /**
     * Cancels the pending task and shuts the scheduler down.
     */
    void stop();

    /**
     * Starts scheduling heartbeats for the given listener.
     * @param pacemaker listener asked to send the heartbeats
     */
    void start(Heartbeater pacemaker);

    /**
     * Cancels the pending task and schedules a new one from now.
     */
    void reset();

}
