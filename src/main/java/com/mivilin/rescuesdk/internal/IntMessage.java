/*
 * Reads one int from a packet through IntMessageReader and exposes it with getValue. It cannot be
 * built locally or serialized.
 */
package com.mivilin.rescuesdk.internal;

public class IntMessage implements ReadableMessage {
    int value;

    private IntMessage(PacketReader packetReader) {
        value = packetReader.readInt();
    }

    public int getValue() {
        return value;
    }

    /**
     * Stateless adapter that builds an IntMessage from a packet reader for the MessageReader
     * interface.
     */
    public static class IntMessageReader implements MessageReader {
        @Override
        public ReadableMessage read(PacketReader packetReader) {
            return create(packetReader);
        }

        public IntMessage create(PacketReader packetReader) {
            return new IntMessage(packetReader);
        }
    }
}
