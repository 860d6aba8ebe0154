/*
 * Reads an int id and two float coordinates from a packet through PointMessageReader and exposes
 * them as read-only values.
 */
package com.mivilin.rescuesdk.internal;

public class PointMessage implements ReadableMessage {
    int id;
    float x;
    float y;

    /**
     * Read order is id, then x, then y.
     */
    private PointMessage(PacketReader pr) {
        id = pr.readInt();
        x = pr.readFloat();
        y = pr.readFloat();
    }

    public int getId() {
        return id;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * Stateless adapter that builds a PointMessage from a packet reader for the MessageReader
     * interface.
     */
    public static class PointMessageReader implements MessageReader {
        @Override
        public ReadableMessage read(PacketReader packetReader) {
            return create(packetReader);
        }

        public PointMessage create(PacketReader packetReader) {
            return new PointMessage(packetReader);
        }
    }
}
