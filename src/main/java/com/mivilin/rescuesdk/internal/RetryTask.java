/*
 * Scheduled retry that hands the actual retry step to the notifier's executor.
 */
package com.mivilin.rescuesdk.internal;

class RetryTask implements Runnable {

    final RetryingNotifier outer;

    RetryTask(RetryingNotifier notifier) {
        this.outer = notifier;
    }

    @Override
    public void run() {
        outer.executor.execute(RetryRunnable.wrap(this));
    }
}
