/*
 * Runnable that unregisters a stored object from the dispatcher's bus;
 * AndroidEventDispatcher.remove posts it to the main-looper handler, so it runs after any add or
 * dispatch posted earlier.
 */
package com.mivilin.rescuesdk.internal;

final class RemoveRunnable implements Runnable {
    private final AndroidEventDispatcher dispatcher;
    private final Object event;

    private RemoveRunnable(AndroidEventDispatcher dispatcher, Object event) {
        this.dispatcher = dispatcher;
        this.event = event;
    }

    public static Runnable create(AndroidEventDispatcher dispatcher, Object event) {
        return new RemoveRunnable(dispatcher, event);
    }

    @Override
    public final void run() {
        dispatcher.bus.unregister(event);
    }
}
