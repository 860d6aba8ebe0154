package com.mivilin.rescuesdk.internal;

public interface Subsystem
{
    /**
     * Registers the given listener to be notified when this subsystem disconnects.
     *
     * @param listener The listener to register.
     */
    void addDisconnectListener(DisconnectListener listener);

    /**
     * Unregisters the given listener to be notified when this subsystem disconnects.
     *
     * @param  listener The listener to unregister.
     * @return {@code true} if the listener has been unregistered, {@code false} if the listener was not registered for this subsystem.
     */
    boolean removeDisconnectListener(DisconnectListener listener);

    /**
     * Starts disconnecting. Completion is reported to the registered listeners, possibly within
     * this call.
     */
    void disconnect();

    /**
     * Returns {@code true} if this subsystem is active.
     * @return {@code true} if this subsystem is active, {@code false} otherwise.
     */
    boolean isActive();

    /**
     * Called when a subsystem has finished disconnecting.
     */
    interface DisconnectListener
    {
        void onDisconnected();
    }
}
