/*
 * A Runnable that calls its TimeoutSchedulerImpl's onTimeout each time the executor runs it. The
 * scheduler reuses a single instance for every timeout.
 */
package com.mivilin.rescuesdk.internal;

final class TimeoutTask implements Runnable {

    private final TimeoutSchedulerImpl owner;

    private TimeoutTask(TimeoutSchedulerImpl owner) {
        this.owner = owner;
    }

    public static Runnable create(TimeoutSchedulerImpl owner) {
        return new TimeoutTask(owner);
    }

    @Override
    public final void run() {
        owner.onTimeout();
    }
}
