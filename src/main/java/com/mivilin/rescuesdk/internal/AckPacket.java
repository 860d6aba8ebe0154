package com.mivilin.rescuesdk.internal;

/**
 * A packet of type 201 with no body; reading one consumes no body bytes.
 */
public class AckPacket implements SerializableMessage {

    private AckPacket(PacketReader in) {
    }

    public AckPacket() {
    }

    @Override
    public byte[] serialize() {
        PacketBuilder builder = new PacketBuilder(201, 0);
        return builder.build();
    }

    /**
     * Reader registered for incoming ack packets.
     */
    public static class AckPacketFactory implements MessageReader {

        @Override
        public ReadableMessage read(PacketReader in) {
            return create(in);
        }

        public AckPacket create(PacketReader in) {
            return new AckPacket(in);
        }
    }

}
