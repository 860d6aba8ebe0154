package com.mivilin.rescuesdk.internal;

import java.util.zip.Deflater;

/**
 * Builds a complete packet: a 40-byte header followed by deflated pixel data.
 */
public class CompressedFrameMessage implements SerializableMessage {
    public static final int HEADER_LENGTH = 40;
    private byte[] data;

    /**
     * The buffer must hold raw data from offset HEADER_LENGTH on; its start is overwritten with
     * compressed bytes.
     */
    public CompressedFrameMessage(byte[] inOutBuffer, int dataSize, int bitsPerPixel, int width, int appendToScanline) {
        // The raw data after the header is deflated into the start of the same buffer.
        Deflater deflater = new Deflater(3, false);
        deflater.setInput(inOutBuffer, HEADER_LENGTH, dataSize);
        deflater.finish();
        // Output lands at offset 0 and can overrun the unread input if compression does not shrink
        // the data.
        int compressedSize = deflater.deflate(inOutBuffer);
        deflater.end();

        data = new byte[compressedSize + HEADER_LENGTH];
        // The last header value is the padding per scanline, e.g. 1088 - 1080 = 8.
        writeHeader(data, 0, dataSize, compressedSize, 0, width, bitsPerPixel, appendToScanline - width);
        System.arraycopy(inOutBuffer, 0, data, HEADER_LENGTH, compressedSize);
    }

    private void writeHeader(byte[] buffer, int rawDataOffset, int dataSize, int compressedSize, int flags, int width, int bitsPerPixel, int bytesPerLine) {
        // Ten ints: type 104, total length, compressed size, raw size, flags, width, bpp, padding,
        // then 1 and 1.
        ByteCodec.writeInts(buffer, rawDataOffset, 104, compressedSize + HEADER_LENGTH, compressedSize, dataSize, flags, width, bitsPerPixel, bytesPerLine, 1, 1);
    }

    @Override
    public byte[] serialize() {
        return data;
    }
}
