/*
 * Holds a configuration record that can be built locally and serialized, or read back from an
 * incoming CONFIG_MESSAGE packet through ConfigMessageReader. The wire body is six ints (type,
 * flags, bitDepth, rate, code count, pair count), followed by the codes and then the flattened
 * pairs. The reading constructor checks the declared counts against the body length before it
 * allocates the arrays. equals and hashCode compare every field, including the array contents, so
 * a message that is serialized and read back compares equal to the original.
 */
package com.mivilin.rescuesdk.internal;

import java.util.Arrays;

public class ConfigMessage implements SerializableMessage {
    private int type;
    private int flags;
    private int bitDepth;
    private int rate;
    private int[] codes;
    private int[] pairs;

    public ConfigMessage(int type, int flags) {
        this.type = type;
        this.flags = flags;
        // The local constructor fixes bitDepth and rate at 24, uses a single code of 24, and
        // stores type and flags again as the one pair.
        this.bitDepth = 24;
        this.rate = 24;
        this.codes = new int[]{24};
        this.pairs = new int[]{type, flags};
    }

    /**
     * Fields are read in the same order that serialize writes them, so the two must change
     * together.
     */
    private ConfigMessage(PacketReader pr) {
        type = pr.readInt();
        flags = pr.readInt();

        bitDepth = pr.readInt();
        rate = pr.readInt();

        int codesSize = pr.readInt();
        int pairsSize = pr.readInt();

        // The six leading ints take 24 bytes, each code takes 4 and each pair takes 8. For
        // example, 1 code and 1 pair need 36 bytes. The long arithmetic keeps a huge count from
        // wrapping to a small or negative int, and negative counts are rejected before any array
        // is allocated.
        if (codesSize < 0 || pairsSize < 0
                || 24L + 4L * codesSize + 8L * pairsSize > pr.getBodyLength()) {
            throw new IllegalArgumentException("Invalid config message sizes: codes=" + codesSize + ", pairs=" + pairsSize);
        }

        codes = new int[codesSize];
        for (int i = 0; i < codesSize; i++) {
            codes[i] = pr.readInt();
        }

        // Pairs are kept as one flat array of two ints per pair, so the count read from the wire
        // is doubled here.
        pairs = new int[pairsSize * 2];
        for (int i = 0; i < pairs.length; i++) {
            pairs[i] = pr.readInt();
        }
    }

    public int getType() {
        return type;
    }

    public int getFlags() {
        return flags;
    }

    public int getBitDepth() {
        return bitDepth;
    }

    public int getRate() {
        return rate;
    }

    /**
     * Returns the internal array itself, so a caller that changes it also changes what equals,
     * hashCode and serialize see.
     */
    public int[] getCodes() {
        return codes;
    }

    public int[] getPairs() {
        return pairs;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + bitDepth;
        result = prime * result + rate;
        result = prime * result + Arrays.hashCode(codes);
        result = prime * result + flags;
        result = prime * result + Arrays.hashCode(pairs);
        result = prime * result + type;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ConfigMessage other = (ConfigMessage) obj;
        if (bitDepth != other.bitDepth)
            return false;
        if (rate != other.rate)
            return false;
        if (!Arrays.equals(codes, other.codes))
            return false;
        if (flags != other.flags)
            return false;
        if (!Arrays.equals(pairs, other.pairs))
            return false;
        if (type != other.type)
            return false;
        return true;
    }

    @Override
    public byte[] serialize() {
        // The size is six header ints plus one int per code and per flattened pair element. The
        // defaults give (6 + 1 + 2) * 4 = 36 bytes, which matches the reader's check.
        int size = (6 + codes.length + pairs.length) * 4;
        PacketBuilder pb = new PacketBuilder(MessageTypes.CONFIG_MESSAGE, size);
        // The last header int is the number of pairs, not the number of ints, which is why it is
        // pairs.length / 2.
        pb.putInts(new int[]{type, flags, bitDepth, rate, codes.length, pairs.length / 2});
        for (int i = 0; i < codes.length; i++) {
            pb.putInt(codes[i]);
        }
        for (int i = 0; i < pairs.length; i++) {
            pb.putInt(pairs[i]);
        }
        return pb.build();
    }

    /**
     * Stateless adapter that lets a packet dispatcher build a ConfigMessage through the
     * MessageReader interface. create returns the concrete type for callers that need it.
     */
    public static class ConfigMessageReader implements MessageReader {
        @Override
        public ReadableMessage read(PacketReader packetReader) {
            return create(packetReader);
        }

        public ConfigMessage create(PacketReader packetReader) {
            return new ConfigMessage(packetReader);
        }
    }
}
