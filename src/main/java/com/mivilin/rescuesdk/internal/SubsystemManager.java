/*
 * Keeps a list of subsystems and, on the first dispose, disconnects all of them, calling its own
 * listeners once every subsystem has reported back. Each subsystem gets its own one-shot listener
 * stored in a concurrent map. As each subsystem reports, its entry is removed, and the callback
 * that empties the map triggers the notification.
 */
package com.mivilin.rescuesdk.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;

public class SubsystemManager extends DisposableBase
{
    private final Logger logger = InternalLoggerFactory.getLogger(getClass());
    private List<Subsystem> subsystems = new ArrayList<>();
    private AtomicBoolean disconnecting = new AtomicBoolean(false);

    @Override
    protected void onDispose()
    {
        // Only the first dispose starts disconnecting the subsystems.
        if (!disconnecting.getAndSet(true))
        {
            logger.debug("Subsystem disconnecting started.");
            Map<Subsystem, Subsystem.DisconnectListener> listeners = snapshotListeners();
            // With no subsystems nothing would ever report back, so listeners are notified at
            // once.
            if (listeners.isEmpty())
            {
                notifyListeners();
            }
            // The loop walks an immutable copy, so entries removed by synchronous disconnects
            // during the loop do not change which subsystems it visits. Example: with A and B, A's
            // report leaves one entry, and B's report empties the map and notifies.
            for (Map.Entry<Subsystem, Subsystem.DisconnectListener> entry : com.google.common.collect.ImmutableMap.copyOf(listeners).entrySet())
            {
                final Subsystem subsystem = entry.getKey();
                // Add listener first to allow for synchronous disconnect implementations.
                subsystem.addDisconnectListener(entry.getValue());
                subsystem.disconnect();
            }
        }
    }

    private Map<Subsystem, Subsystem.DisconnectListener> snapshotListeners()
    {
        final Map<Subsystem, Subsystem.DisconnectListener> listeners = new ConcurrentHashMap<>();
        for (final Subsystem subsystem : subsystems)
        {
            listeners.put(subsystem, new Subsystem.DisconnectListener()
            {
                @Override
                public void onDisconnected()
                {
                    subsystem.removeDisconnectListener(this);
                    // Removing and testing are synchronized together, so exactly one callback sees
                    // the map empty and notifies.
                    final boolean empty = removeAndCheckEmpty(listeners, subsystem);
                    logger.debug("Subsystem disconnected: {} remaining: {}", subsystem, listeners.size());
                    if (empty)
                    {
                        notifyListeners();
                    }
                }
            });
        }
        return listeners;
    }

    private synchronized boolean removeAndCheckEmpty(Map<Subsystem, Subsystem.DisconnectListener> listeners, Subsystem subsystem)
    {
        listeners.remove(subsystem);
        return listeners.isEmpty();
    }

    /**
     * A subsystem registered after dispose has started is not in the snapshot and is not
     * disconnected.
     */
    public void register(Subsystem subsystem)
    {
        subsystems.add(subsystem);
    }
}
