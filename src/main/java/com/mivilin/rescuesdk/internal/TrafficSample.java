package com.mivilin.rescuesdk.internal;

import java.util.Locale;

/**
 * One reading of the session's byte counters, sent to the console as
 * "TRAFFIC:&lt;transmitted&gt;:&lt;received&gt;\n".
 */
public class TrafficSample implements ProtocolMessage {

    private final TrafficStats2 stats;

    public TrafficSample(TrafficStats2 stats) {
        this.stats = stats;
    }

    public TrafficStats2 getStats() {
        return stats;
    }

    @Override
    public String serialize() {
        return String.format(Locale.US, "TRAFFIC:%d:%d\n", stats.getTransmitted(), stats.getReceived());
    }
}
