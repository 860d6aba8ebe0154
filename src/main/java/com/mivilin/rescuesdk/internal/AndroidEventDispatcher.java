/*
 * Implements EventDispatcher by wrapping each dispatch, add and remove in a runnable posted to a
 * main-looper Handler; those runnables then call post, register or unregister on the shared bus.
 * Calls return before the work runs, and posted work runs in the order it was posted.
 */
package com.mivilin.rescuesdk.internal;

import android.os.Handler;
import android.os.Looper;

import com.mivilin.rescuesdk.api.event.Event;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;

/**
 * Android specific Otto EventDispatcher implementation.
 * Posts dispatching, adding and removing to the main thread.
 *
 */
public class AndroidEventDispatcher implements EventDispatcher {
    /**
     * Package-private so DispatchRunnable, AddRunnable and RemoveRunnable can reach it through
     * their dispatcher reference.
     */
    com.mivilin.rescuesdk.internal.eventbus.otto.Bus bus;
    private Handler handler = new Handler(Looper.getMainLooper());

    public AndroidEventDispatcher(com.mivilin.rescuesdk.internal.eventbus.otto.Bus bus) {
        this.bus = bus;
    }

    public AndroidEventDispatcher(String name){
        bus = new com.mivilin.rescuesdk.internal.eventbus.otto.Bus(name);
    }

    @Override
    public void dispatch(final Event event) {
        postDispatch(event);
    }

    private void postDispatch(Object event) {
        handler.post(DispatchRunnable.create(this, event));
    }

    @Override
    public void add(Object target) {
        postAdd(target);
    }

    private void postAdd(Object target) {
        handler.post(AddRunnable.create(this, target));
    }

    @Override
    public void remove(Object target) {
        postRemove(target);
    }

    private void postRemove(Object target) {
        handler.post(RemoveRunnable.create(this, target));
    }
}
