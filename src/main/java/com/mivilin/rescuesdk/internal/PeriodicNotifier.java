package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Schedules a repeating task that hands this object to every registered ErrorListener until the
 * schedule is cancelled.
 */
public class PeriodicNotifier implements ResultCallback, ReconnectPolicy {
    private final ScheduledExecutorService executor;
    /**
     * Shared by reference with each NotifyTask, so listeners added or removed later are seen by a
     * task already running.
     */
    private final Set<ErrorListener> listeners = new HashSet<>();
    private Runnable task;
    private ScheduledFuture<?> future;

    @Inject
    public PeriodicNotifier(ScheduledExecutorService executor) {
        this.executor = executor;
    }

    @Override
    public void addListener(ErrorListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(ErrorListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void waitFor(long delay) {
        // Each call replaces the previous task and future without cancelling them, so only the
        // latest schedule is held here.
        task = new NotifyTask(listeners, this);
        // Initial delay 0 means listeners are notified at once, then again every delay
        // milliseconds after each run ends.
        future = executor.scheduleWithFixedDelay(task, 0, delay, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onSuccess() {
        // Throws NullPointerException if waitFor was never called. false lets a notification
        // already running finish.
        future.cancel(false);
    }

    @Override
    public boolean isExhausted() {
        // True only if a schedule exists and this call cancels it; a second call returns false
        // because it is already cancelled.
        return future != null && future.cancel(true);
    }

    public final class NotifyTask implements Runnable {

        private final Collection<ErrorListener> listeners;
        private final ResultCallback owner;

        NotifyTask(Collection<ErrorListener> listeners, ResultCallback owner) {
            this.listeners = listeners;
            this.owner = owner;
        }

        /**
         * Iterates the live listener set, so a listener added or removed during the loop may cause
         * ConcurrentModificationException.
         */
        @Override
        public final void run() {
            for (ErrorListener listener : listeners) {
                listener.onResult(owner);
            }
        }
    }
}
