package com.mivilin.rescuesdk.internal;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * Builds a complete packet: a 40-byte header followed by deflated pixel data.
 */
public class CompressedFrameMessage implements SerializableMessage {
    public static final int HEADER_LENGTH = 40;
    private byte[] data;

    /**
     * The buffer must hold raw data from offset HEADER_LENGTH on.
     */
    public CompressedFrameMessage(byte[] inOutBuffer, int dataSize, int bitsPerPixel, int width, int appendToScanline) {
        // The raw data after the header is deflated into a separate buffer.
        Deflater deflater = new Deflater(3, false);
        deflater.setInput(inOutBuffer, HEADER_LENGTH, dataSize);
        deflater.finish();
        // Output is collected in chunks until the deflater has written everything.
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        while (!deflater.finished()) {
            int n = deflater.deflate(chunk);
            compressed.write(chunk, 0, n);
        }
        deflater.end();
        byte[] compressedBytes = compressed.toByteArray();
        int compressedSize = compressedBytes.length;

        data = new byte[compressedSize + HEADER_LENGTH];
        // The last header value is the padding per scanline, e.g. 1088 - 1080 = 8.
        writeHeader(data, 0, dataSize, compressedSize, 0, width, bitsPerPixel, appendToScanline - width);
        System.arraycopy(compressedBytes, 0, data, HEADER_LENGTH, compressedSize);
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
