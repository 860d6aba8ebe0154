/*
 * Reads a transform from a packet as a type int followed by six floats, through
 * TransformMessageReader, and wraps them in a DrawingTransform that is exposed read-only.
 */
package com.mivilin.rescuesdk.internal;

public class TransformMessage implements ReadableMessage {
    private final DrawingTransform matrix;

    private TransformMessage(PacketReader pr) {
        int type = pr.readInt();
        float param1 = pr.readFloat();
        float param2 = pr.readFloat();
        float param3 = pr.readFloat();
        float param4 = pr.readFloat();
        float param5 = pr.readFloat();
        float param6 = pr.readFloat();
        // The seven values go to DrawingTransform in the same order they were read.
        matrix = new DrawingTransform(type, param1, param2, param3, param4, param5, param6);
    }

    public DrawingTransform getMatrix() {
        return matrix;
    }

    /**
     * Stateless adapter that builds a TransformMessage from a packet reader for the MessageReader
     * interface.
     */
    public static class TransformMessageReader implements MessageReader {
        @Override
        public ReadableMessage read(PacketReader packetReader) {
            return create(packetReader);
        }

        public TransformMessage create(PacketReader packetReader) {
            return new TransformMessage(packetReader);
        }
    }
}
