package com.mivilin.rescuesdk.internal;

public class NotifyingPacketSink implements PacketSink {

    private final PacketChannel output;
    private final PacketThrottle listener;

    public NotifyingPacketSink(PacketChannel output, PacketThrottle listener) {
        this.output = output;
        this.listener = listener;
    }

    /**
     * The throttle is acquired after the write, so each send can block until the throttle allows
     * the next one.
     */
    @Override
    public void send(SerializableMessage message) {
        byte[] packet = message.serialize();
        output.write(packet);
        listener.acquire();
    }
}
