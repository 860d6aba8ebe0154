package com.mivilin.rescuesdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs listener work once and then the registered callbacks; startWith may also run a callback at
 * once.
 */
public class CompletionTask implements Runnable {

    public interface TaskListener {

        public void onStart();

        public void onRun();

    }

    private boolean running;
    private boolean started;
    private boolean executed;
    private final TaskListener listener;
    private List<Runnable> callbacks = new ArrayList<>();

    public CompletionTask(TaskListener listener) {
        this.listener = listener;
    }

    public synchronized void addCallback(final Runnable runnable) {
        callbacks.add(runnable);
    }

    public final void start() {
        startWith(null);
    }

    public final void startWith(final Runnable runnable) {
        boolean wasStarted, wasRunning, wasExecuted;
        synchronized (this) {
            wasStarted = started;
            wasRunning = running;
            wasExecuted = executed;
            started = true;
            if (runnable != null) {
                callbacks.add(runnable);
            }
        }
        if (!wasStarted) {
            listener.onStart();
        }
        // The given callback runs now unless run() is underway and not yet finished; in that case
        // run() calls it when it completes.
        if (!wasRunning || wasExecuted) {
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    @Override
    public void run() {
        synchronized (this) {
            // A task that has been started never runs its body, and neither does a second run.
            if (started || running) {
                return;
            }
            running = true;
        }
        listener.onRun();
        // Callbacks are copied under the lock so they run outside it and additions made meanwhile
        // do not break iteration.
        List<Runnable> callbacksCopy = new ArrayList<>();
        synchronized (this) {
            executed = true;
            callbacksCopy.addAll(callbacks);
        }
        for (Runnable runnable : callbacksCopy) {
            runnable.run();
        }
    }

}
