package com.mivilin.rescuesdk.internal;

/**
 * A packet channel that drops everything sent to it.
 */
public class DiscardingPacketHandler extends AbstractPacketChannel {

    private static final int MAGIC = 1347571527;

    public DiscardingPacketHandler() {
        super(true, MAGIC);
    }

    @Override
    public void send(byte[] content) {
        // no-op
    }
}
