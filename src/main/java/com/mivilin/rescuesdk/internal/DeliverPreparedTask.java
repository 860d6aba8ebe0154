/*
 * Runnable that holds a value the processor has already prepared and, when run, passes it to the
 * owner's processor.deliver. QueuedDispatcher posts these to its main executor.
 */
package com.mivilin.rescuesdk.internal;

final class DeliverPreparedTask implements Runnable {

    private final QueuedDispatcher owner;
    private final Object value;

    private DeliverPreparedTask(QueuedDispatcher owner, Object value) {
        this.owner = owner;
        this.value = value;
    }

    public static Runnable create(QueuedDispatcher owner, Object value) {
        return new DeliverPreparedTask(owner, value);
    }

    @Override
    public final void run() {
        owner.processor.deliver(value);
    }

}
