/*
 * Reads a rectangle as four ints from a packet through RectMessageReader and exposes each edge
 * through its own getter.
 */
package com.mivilin.rescuesdk.internal;

public class RectMessage implements ReadableMessage {
    private int left;
    private int top;
    private int right;
    private int bottom;

    /**
     * Read order is left, top, right, bottom, one int each.
     */
    private RectMessage(PacketReader pr) {
        left = pr.readInt();
        top = pr.readInt();
        right = pr.readInt();
        bottom = pr.readInt();
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    /**
     * Stateless adapter that builds a RectMessage from a packet reader for the MessageReader
     * interface.
     */
    public static class RectMessageReader implements MessageReader {
        @Override
        public ReadableMessage read(PacketReader packetReader) {
            return create(packetReader);
        }

        public RectMessage create(PacketReader packetReader) {
            return new RectMessage(packetReader);
        }
    }
}
