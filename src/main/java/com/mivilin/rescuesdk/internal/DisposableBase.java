/*
 * Base for subsystems that keeps disconnect listeners and runs each one at most once. Subclasses
 * call notifyListeners when they close; that call sets closed under the lock, then runs a copy of
 * the listeners outside it. A listener added after that point runs at once on the adding thread
 * instead of being stored. disconnect marks the object disposed and hands over to onDispose; it
 * does not run the listeners.
 */
package com.mivilin.rescuesdk.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DisposableBase implements Subsystem {

    private boolean closed;
    private List<Subsystem.DisconnectListener> listeners = new ArrayList<>();
    private AtomicBoolean disposed = new AtomicBoolean();

    @Override
    public void addDisconnectListener(DisconnectListener listener) {
        boolean maybeNotify;
        synchronized (this) {
            if (!closed) {
                listeners.add(listener);
                maybeNotify = false;
            } else {
                maybeNotify = true;
            }
        }
        // Runs outside the lock, so the callback can call back into this object without holding
        // its monitor.
        if (maybeNotify) {
            listener.onDisconnected();
        }
    }

    @Override
    synchronized public boolean removeDisconnectListener(DisconnectListener listener) {
        return listeners.remove(listener);
    }

    protected void notifyListeners() {
        List<DisconnectListener> toCall = new ArrayList<>();
        synchronized (this) {
            if (!closed) {
                closed = true;
                toCall.addAll(listeners);
            }
        }
        for (Subsystem.DisconnectListener listener : toCall) {
            listener.onDisconnected();
        }
    }

    @Override
    public final void disconnect() {
        disposed.set(true);
        onDispose();
    }

    @Override
    public boolean isActive() {
        return disposed.get();
    }

    protected abstract void onDispose();
}
