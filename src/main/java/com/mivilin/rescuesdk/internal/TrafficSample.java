package com.mivilin.rescuesdk.internal;

import java.util.Locale;

/**
 * One reading of the session's byte counters, sent to the console as
 * "TRAFFIC:&lt;transmitted&gt;:&lt;received&gt;\n".
 */
public class TrafficSample implements ProtocolMessage {

    private final RescueTrafficStats stats;

    public TrafficSample(RescueTrafficStats stats) {
        this.stats = stats;
    }

    public RescueTrafficStats getStats() {
        return stats;
    }

    @Override
    public String serialize() {
        return String.format(Locale.US, "TRAFFIC:%d:%d\n", stats.getTransmitted(), stats.getReceived());
    }
}
