/*
 * Runnable that calls deliverNext on its QueuedDispatcher when run. QueuedDispatcher creates one
 * for each frame it queues and hands it to its worker executor.
 */
package com.mivilin.rescuesdk.internal;

final class DeliverNextTask implements Runnable {

    private final QueuedDispatcher owner;

    private DeliverNextTask(QueuedDispatcher owner) {
        this.owner = owner;
    }

    public static Runnable create(QueuedDispatcher owner) {
        return new DeliverNextTask(owner);
    }

    @Override
    public final void run() {
        owner.deliverNext();
    }
}
