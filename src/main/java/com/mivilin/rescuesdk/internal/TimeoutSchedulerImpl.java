/*
 * Sends a heartbeat every 5 seconds by chaining one-shot tasks on the injected executor: each
 * timeout sends a heartbeat and schedules the next one. reset cancels the pending task and
 * restarts the countdown. stop cancels the task and shuts the executor down, after which
 * scheduleNext and onTimeout do nothing.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class TimeoutSchedulerImpl implements TimeoutScheduler {

    private final ScheduledExecutorService executor;
    /**
     * A ProxyFactory placeholder, so stop or reset before start still has a task to cancel.
     */
    private ScheduledFuture<?> task = ProxyFactory.createProxy(ScheduledFuture.class);
    private Heartbeater listener;
    /**
     * One TimeoutTask instance is reused for every scheduled timeout.
     */
    private Runnable timeoutTask = TimeoutTask.create(this);

    @Inject
    public TimeoutSchedulerImpl(ScheduledExecutorService executor) {
        this.executor = executor;
    }

    @Override
    public void start(Heartbeater listener) {
        this.listener = listener;
        scheduleNext();
    }

    @Override
    public void stop() {
        // Passing false lets a heartbeat that is already running finish.
        task.cancel(false);
        executor.shutdown();
    }

    @Override
    public void reset() {
        task.cancel(false);
        scheduleNext();
    }

    private void scheduleNext() {
        // nothing is scheduled once the executor has been shut down
        if (!executor.isShutdown()) {
            // The executor runs each task once; the next heartbeat is scheduled only by onTimeout
            // or reset.
            task = executor.schedule(timeoutTask, timeout, timeUnit);
        }
    }

    final void onTimeout() {
        // A timeout that fires after stop sends no heartbeat and schedules nothing.
        if (!executor.isShutdown()) {
            listener.sendHeartbeat();
            scheduleNext();
        }
    }

}
