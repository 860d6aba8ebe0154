/*
 * Carries text that can be sent as a STRING_MESSAGE packet or read back from a packet body through
 * StringMessageReader. Equality and hashing depend on the text alone, with a null text allowed.
 */
package com.mivilin.rescuesdk.internal;

import java.nio.charset.Charset;

public class StringMessage implements ReadableMessage, SerializableMessage {
    private String text;

    public StringMessage(String text) {
        this.text = text;
    }

    private StringMessage(PacketReader pr) {
        // The whole packet body is taken as the text, so no separate length field is read.
        text = pr.readString(pr.getBodyLength());
    }

    public String getText() {
        return text;
    }

    @Override
    public byte[] serialize() {
        // The body length is the UTF-8 byte count, not the character count. For example, "héllo"
        // has 5 characters but 6 bytes.
        byte[] rawText = text.getBytes(Charset.forName("UTF-8"));
        PacketBuilder pb = new PacketBuilder(MessageTypes.STRING_MESSAGE, rawText.length);
        pb.putBytes(rawText);
        return pb.build();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof StringMessage)) {
            return false;
        }
        StringMessage that = (StringMessage) object;
        // Two null texts compare equal, and null never equals a non-null text.
        return text != null ? text.equals(that.text) : that.text == null;
    }

    @Override
    public int hashCode() {
        return text != null ? text.hashCode() : 0;
    }

    /**
     * Stateless adapter that builds a StringMessage from a packet reader for the MessageReader
     * interface.
     */
    public static class StringMessageReader implements MessageReader {
        @Override
        public ReadableMessage read(PacketReader packetReader) {
            return create(packetReader);
        }

        public StringMessage create(PacketReader packetReader) {
            return new StringMessage(packetReader);
        }
    }
}
