/*
 * Builds a FRAME_MESSAGE packet that describes a screen frame's geometry and pixel format. The
 * constructor validates the size and derives bits per pixel from the format code. serialize then
 * builds a 40-byte header, adds a palette table for the palette formats, and can LZF-compress it.
 * The packet body starts with three ints: the stored length, the uncompressed header length and a
 * compression flag.
 */
package com.mivilin.rescuesdk.internal;

import java.util.Arrays;
import java.util.Locale;

public class FrameMessage implements SerializableMessage {
    static final String UNKNOWN_FORMAT_MESSAGE = "Unknown RC format: %d";
    static final String INVALID_SIZE_MESSAGE = "Invalid screen size: width=%d, height=%d.";

    /**
     * Fixed part of the header. Any palette payload is appended after these bytes.
     */
    private static final int FRAME_HEADER_LENGTH = 40;
    private static final int OFFSET_TYPE = 0;
    private static final int OFFSET_WIDTH = 4;
    private static final int OFFSET_HEIGHT = 8;
    /**
     * The encoding and bits-per-pixel fields are 2-byte shorts, unlike the 4-byte int fields
     * around them.
     */
    private static final int OFFSET_ENCODING = 12;
    private static final int OFFSET_BITS_PER_PIXEL = 14;
    private static final int OFFSET_DATA_SIZE = 20;
    /**
     * Both count fields receive the palette length in 4-byte units, not in bytes.
     */
    private static final int OFFSET_ELEMENT_COUNT = 32;
    private static final int OFFSET_DATA_LENGTH = 36;

    private final int width;
    private final int height;
    private final int format;
    private final boolean compressed;
    private final int bitsPerPixel;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFormat() {
        return format;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public int getBitsPerPixel() {
        return bitsPerPixel;
    }

    /**
     * validateSize runs before computeBitsPerPixel, so a bad size is reported even when the format
     * is also unknown.
     */
    public FrameMessage(int width, int height, int format, boolean compressed) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.compressed = compressed;

        validateSize();

        bitsPerPixel = computeBitsPerPixel(format);
    }

    private void validateSize() {
        if (width <= 0 || height <= 0) {
            String message = String.format(Locale.US, INVALID_SIZE_MESSAGE, width, height);
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Maps format codes to pixel depth: 5→24, 4→16, 3→8, 2→8, 1→4. Any other code throws
     * IllegalArgumentException.
     */
    private int computeBitsPerPixel(int format) {
        switch (format) {
            case MessageTypes.FORMAT_TRUE_COLOR:
                return 24;
            case 4:
                return 16;
            case MessageTypes.FORMAT_COLOR_PALETTE:
                return 8;
            case 2:
                return 8;
            case 1:
                return 4;
        }
        String message = String.format(Locale.US, UNKNOWN_FORMAT_MESSAGE, format);
        throw new IllegalArgumentException(message);
    }

    @Override
    public byte[] serialize() {
        byte[] header = buildHeader();
        if (compressed) {
            byte[] compressedFrame = compress(header);
            // In compressed form, the first int gives the compressed byte count, the second gives
            // the original header length needed to inflate it, and the third is 1.
            PacketBuilder pb = new PacketBuilder(MessageTypes.FRAME_MESSAGE, 12 + compressedFrame.length);
            pb.putInts(new int[]{compressedFrame.length, header.length, 1});
            pb.putBytes(compressedFrame);
            return pb.build();
        } else {
            // In uncompressed form, both length ints equal the header length and the flag is 0.
            PacketBuilder pb = new PacketBuilder(MessageTypes.FRAME_MESSAGE, 12 + header.length);
            pb.putInts(new int[]{header.length, header.length, 0});
            pb.putBytes(header);
            return pb.build();
        }
    }

    /**
     * Formats 1, 2 and 3 carry a palette table in the header. Formats 4 and 5 return null and get
     * a bare 40-byte header.
     */
    private byte[] getFormatPayload(int format) {
        switch (format) {
            case 1:
                return PaletteTables.grayPalette();
            case 2:
                return PaletteTables.indexPalette();
            case MessageTypes.FORMAT_COLOR_PALETTE:
                return PaletteTables.colorPalette();
        }
        return null;
    }

    private byte[] buildHeader() {
        byte[] formatPayload = getFormatPayload(format);

        int formatPayloadLength = formatPayload != null ? formatPayload.length : 0;
        int formatPayloadInts = formatPayloadLength / 4;

        // Header size is 40 bytes plus the palette bytes; without a palette it is exactly 40.
        byte[] header = new byte[FRAME_HEADER_LENGTH + formatPayloadLength];
        // The first int of the header records the fixed header length, 40.
        ByteCodec.writeInt(header, 40, OFFSET_TYPE);
        ByteCodec.writeInt(header, width, OFFSET_WIDTH);
        ByteCodec.writeInt(header, height, OFFSET_HEIGHT);
        ByteCodec.writeShort(header, (short) 1, OFFSET_ENCODING);
        ByteCodec.writeShort(header, (short) bitsPerPixel, OFFSET_BITS_PER_PIXEL);
        // Byte size of the raw pixel data, for example 100 × 50 at 24 bpp gives 100*50*24/8 =
        // 15000.
        ByteCodec.writeInt(header, width * height * bitsPerPixel / 8, OFFSET_DATA_SIZE);
        // For example, a 64-byte palette is recorded as 16.
        ByteCodec.writeInt(header, formatPayloadInts, OFFSET_ELEMENT_COUNT);
        ByteCodec.writeInt(header, formatPayloadInts, OFFSET_DATA_LENGTH);

        if(formatPayload != null) {
            System.arraycopy(formatPayload, 0, header, FRAME_HEADER_LENGTH, formatPayloadLength);
        }

        return header;
    }

    private byte[] compress(byte[] plainData) {
        // The scratch buffer is twice the input so the compressor has room even when the data does
        // not shrink. The result is then trimmed to the size that the codec reports.
        byte[] tmp = new byte[plainData.length * 2];
        int compressedSize = LzfCodec.compress(plainData, plainData.length, tmp, tmp.length);
        return Arrays.copyOf(tmp, compressedSize);
    }
}
