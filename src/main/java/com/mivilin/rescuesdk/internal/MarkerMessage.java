/*
 * A readable message with no content. Its reader consumes no bytes from the packet, so its arrival
 * alone is the information.
 */
package com.mivilin.rescuesdk.internal;

public class MarkerMessage implements ReadableMessage {
    private MarkerMessage(PacketReader pr) {
    }

    /**
     * Stateless adapter that builds a MarkerMessage for the MessageReader interface without
     * reading from the packet.
     */
    public static class MarkerMessageReader implements MessageReader {
        @Override
        public ReadableMessage read(PacketReader packetReader) {
            return create(packetReader);
        }

        public MarkerMessage create(PacketReader packetReader) {
            return new MarkerMessage(packetReader);
        }
    }
}
