package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.session.config.SessionConfig;

import java.util.concurrent.ExecutorService;

/**
 * Wraps a RescueSession instance in order to run connect and disconnect on an executor.
 *
 */
public class ThreadedSession extends SessionDelegate {
    private final ExecutorService executor;

    public ThreadedSession(RescueSession session, ExecutorService executorService) {
        super(session);
        this.executor = executorService;
    }

    /**
     * Returns at once, since the delegate connect runs later on the executor. A connect followed
     * by a disconnect is ordered only if the executor runs tasks in order.
     */
    @Override
    public void connect(SessionConfig config) {
        executor.execute(() -> ThreadedSession.super.connect(config));
    }

    @Override
    public void disconnect() {
        executor.execute(() -> ThreadedSession.super.disconnect());
    }
}
