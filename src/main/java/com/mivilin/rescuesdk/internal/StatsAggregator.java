/*
 * Sums traffic over child sources that can be added while the program runs.
 */
package com.mivilin.rescuesdk.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Helper to add channels that might change during the runtime.
 */
public class StatsAggregator implements ChannelSource {

    private List<ChannelSource> children = new ArrayList<>();
    long closedSent = 0;
    long closedReceived = 0;

    public synchronized void addChild(ChannelSource child) {
        children.add(child);
    }

    @Override
    public synchronized RescueTrafficStats getChannel() {
        long sent = 0;
        long received = 0;

        Iterator<ChannelSource> it = children.iterator();
        while (it.hasNext()) {
            ChannelSource source = it.next();
            RescueTrafficStats channel = source.getChannel();

            // closed sources are accumulated into the historical totals
            if (source.isClosed()) {
                // Reading the stats has a side effect: a closed child's final counts move into the
                // running totals, and the child is dropped, so it is counted once and never read
                // again.
                closedSent += channel.getTransmitted();
                closedReceived += channel.getReceived();
                // Removing through the iterator avoids ConcurrentModificationException during the
                // walk.
                it.remove();
            } else {
                sent += channel.getTransmitted();
                received += channel.getReceived();
            }
        }

        // add on the top, the closed values
        sent += closedSent;
        received += closedReceived;
        // Example: an open child with 10 sent / 20 received and a closed child with 5/5 give
        // 15/25, and the closed child is removed. Later calls still add its 5/5 from the totals.
        return new RescueTrafficStats(sent, received);
    }

    @Override
    public boolean isClosed() {
        // Always reports itself open, so an aggregator nested as a child of another aggregator
        // stays in that parent's list.
        return false;
    }
}
