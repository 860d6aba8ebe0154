/*
 * Shares one gated stream among registered listeners. The first listener starts a loop asking the
 * gate for access, retrying every retryDelayMs (2000 by default) through RetryTask and
 * RetryRunnable until granted or until all listeners are gone. Once granted, the listeners get
 * onStarted and the gate is started; removing the last listener releases the gate, and a granted
 * release marks it stopped and stops the gate.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RetryingNotifier implements StreamListener, ListenerRegistry {

    private static final long DEFAULT_RETRY_DELAY_MS = 2000;


    boolean notifying;
    private boolean started;


    private List<StreamListener> listeners = new ArrayList<>();

    Executor executor;

    private final long retryDelayMs;

    private Runnable retryTask = new RetryTask(this);

    private ScheduledExecutorService scheduler;

    private final StreamingGate gate;

    @Inject
    RetryingNotifier(StreamingGate gate, @RetryExecutor Executor executor,
                     ScheduledExecutorService scheduler) {
        this(gate, executor, scheduler, DEFAULT_RETRY_DELAY_MS);
    }

    RetryingNotifier(StreamingGate gate, Executor executor, ScheduledExecutorService scheduler,
                     long delayMs) {

        this.gate = gate;
        this.executor = executor;
        this.scheduler = scheduler;
        this.retryDelayMs = delayMs;
    }


    @Override
    public void addListener(StreamListener listener) {
        listeners.add(listener);
        // A listener added while already started or already retrying is only stored; it does not
        // start a second loop.
        if (!started && !notifying) {
            notifying = true;
            scheduleRetry();
        }
    }

    /**
     * Package-visible so RetryRunnable can repeat the request; on refusal it reschedules itself
     * rather than blocking.
     */
    final void scheduleRetry() {
        if (gate.request(this)) {
            started = true;
            onStarted();
        } else {
            scheduler.schedule(retryTask, retryDelayMs, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Stops retrying once the last listener is removed.
     */
    @Override
    public void removeListener(StreamListener listener) {
        listeners.remove(listener);
        if (!listeners.isEmpty()) {
            return;
        }
        // Clearing notifying makes any pending RetryRunnable do nothing.
        notifying = false;
        if (!started) {
            return;
        }

        if (gate.release(this)) {
            started = false;
            onStopped();
            gate.stop();
        }
    }

    @Override
    public void onStarted() {
        for (StreamListener listener : listeners) {
            listener.onStarted();
        }
        gate.start();
    }

    @Override
    public void onStopped() {
        for (StreamListener listener : listeners) {
            listener.onStopped();
        }
    }
}
