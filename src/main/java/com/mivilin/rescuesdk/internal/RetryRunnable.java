/*
 * Executor-side step of a retry: runs another gate request only while the notifier is still trying
 * to start.
 */
package com.mivilin.rescuesdk.internal;

final class RetryRunnable implements Runnable {

    private final RetryTask task;

    private RetryRunnable(RetryTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.outer.notifying) {
            task.outer.scheduleRetry();
        }
    }

    public static Runnable wrap(RetryTask task) {
        return new RetryRunnable(task);
    }
}
