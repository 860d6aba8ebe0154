/*
 * Serializes two ints as an INT_PAIR_MESSAGE packet, first then second, and defines value equality
 * over both of them.
 */
package com.mivilin.rescuesdk.internal;

public class IntPairMessage implements SerializableMessage {
    private int first;
    private int second;

    public IntPairMessage(int first, int second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public byte[] serialize() {
        // The body is exactly two 4-byte ints, which is the same 8 given by
        // MessageTypes.INT_PAIR_PAYLOAD_SIZE.
        PacketBuilder pb = new PacketBuilder(MessageTypes.INT_PAIR_MESSAGE, 8);
        pb.putInts(first, second);
        return pb.build();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        // instanceof also accepts subclasses, unlike the getClass check used in ConfigMessage.
        if (!(object instanceof IntPairMessage)) {
            return false;
        }
        IntPairMessage that = (IntPairMessage) object;
        if (first != that.first) return false;
        return second == that.second;
    }

    @Override
    public int hashCode() {
        int result = first;
        result = 31 * result + second;
        return result;
    }
}
