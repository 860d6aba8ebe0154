package com.mivilin.rescuesdk.internal;

/**
 * Writes each serialized message straight to the channel, with no throttling afterward.
 */
public class PlainPacketSink implements PacketSink {

    private final PacketChannel output;

    public PlainPacketSink(PacketChannel output) {
        this.output = output;
    }

    @Override
    public void send(SerializableMessage message) {
        byte[] packet = message.serialize();
        this.output.write(packet);
    }
}
