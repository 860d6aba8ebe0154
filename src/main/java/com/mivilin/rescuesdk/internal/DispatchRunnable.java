/*
 * Runnable that posts a stored event on the dispatcher's bus; AndroidEventDispatcher.dispatch
 * queues it on the main-looper handler, so the bus post runs on the main thread rather than the
 * caller's.
 */
package com.mivilin.rescuesdk.internal;

final class DispatchRunnable implements Runnable {
    private final AndroidEventDispatcher dispatcher;
    private final Object event;

    private DispatchRunnable(AndroidEventDispatcher dispatcher, Object event) {
        this.dispatcher = dispatcher;
        this.event = event;
    }

    public static Runnable create(AndroidEventDispatcher dispatcher, Object event) {
        return new DispatchRunnable(dispatcher, event);
    }

    @Override
    public final void run() {
        dispatcher.bus.post(event);
    }
}
