package com.mivilin.rescuesdk.internal;

/**
 * A packet of type 305 whose body is a single 4-byte int.
 */
public class IntPacket implements SerializableMessage {

    private int value;

    /**
     * Reads the int from the packet body.
     */
    private IntPacket(PacketReader in) {
        this.value = in.readInt();
    }

    public IntPacket(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IntPacket)) {
            return false;
        }
        IntPacket intPacket = (IntPacket) o;
        return this.value == intPacket.value;
    }

    @Override
    public int hashCode() {
        // The value is its own hash, so equal values always give equal hashes.
        return this.value;
    }

    @Override
    public byte[] serialize() {
        // The declared length of 4 must match the single putInt that follows.
        PacketBuilder builder = new PacketBuilder(305, 4);
        builder.putInt(this.value);
        return builder.build();
    }

    public static class IntPacketFactory implements MessageReader {

        @Override
        public ReadableMessage read(PacketReader in) {
            return create(in);
        }

        public IntPacket create(PacketReader in) {
            return new IntPacket(in);
        }
    }

}
