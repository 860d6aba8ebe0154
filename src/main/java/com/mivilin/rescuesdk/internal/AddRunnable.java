/*
 * Runnable that registers a stored object with the dispatcher's bus when run;
 * AndroidEventDispatcher posts it to the main-looper handler, so registration happens on the main
 * thread after earlier posts.
 */
package com.mivilin.rescuesdk.internal;

final class AddRunnable implements Runnable {
    private final AndroidEventDispatcher dispatcher;
    private final Object event;

    private AddRunnable(AndroidEventDispatcher dispatcher, Object event) {
        this.dispatcher = dispatcher;
        this.event = event;
    }

    public static Runnable create(AndroidEventDispatcher dispatcher, Object event) {
        return new AddRunnable(dispatcher, event);
    }

    @Override
    public final void run() {
        dispatcher.bus.register(event);
    }
}
