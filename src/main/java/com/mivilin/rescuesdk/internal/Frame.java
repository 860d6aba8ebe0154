package com.mivilin.rescuesdk.internal;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Locale;

/**
 * An ARGB frame of width × height pixels. It validates its size on construction; byte input is
 * repacked without row padding, so its stride equals the width.
 */
public class Frame {
    static final String DIMENSION_ERROR = "Invalid dimension: %dx%d.";
    static final String NULL_FRAME_ERROR = "Frame must not be null.";
    static final String FRAME_SIZE_ERROR = "Invalid frame size: %d bytes for dimension %dx%d.";

    public final int width;
    public final int height;
    public final int stride;
    public final int[] pixels;

    public Frame(int width, int height, int[] pixels, int stride) {
        checkDimensions(width, height);
        checkFrameSize(width, height, pixels);

        this.width = width;
        this.height = height;
        this.pixels = pixels;
        this.stride = stride;
    }

    public Frame(int width, int height, byte[] pixels, int stride) {
        checkDimensions(width, height);
        checkFrameSize(width, height, pixels);

        this.width = width;
        this.height = height;
        this.pixels = toIntPixels(width, height, pixels);
        this.stride = width;
    }

    private void checkDimensions(int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException(String.format(Locale.US, DIMENSION_ERROR, width, height));
        }
    }

    private void checkFrameSize(int width, int height, int[] pixels) {
        if (null == pixels) {
            throw new IllegalArgumentException(NULL_FRAME_ERROR);
        }
        // Only a minimum length is enforced. For example, 10×10 needs at least 100 ints, and the
        // error reports the length in bytes (×4).
        if (pixels.length < width * height) {
            throw new IllegalArgumentException(String.format(Locale.US, FRAME_SIZE_ERROR, pixels.length * 4, width, height));
        }
    }

    private void checkFrameSize(int width, int height, byte[] pixels) {
        if (null == pixels) {
            throw new IllegalArgumentException(NULL_FRAME_ERROR);
        }
        // Bytes are four per pixel. For example, 10×10 needs at least 400 bytes.
        if (pixels.length < width * height * 4) {
            throw new IllegalArgumentException(String.format(Locale.US, FRAME_SIZE_ERROR, pixels.length, width, height));
        }
    }

    private int[] toIntPixels(int width, int height, byte[] pixels) {
        int[] res = new int[(pixels.length / 4)];
        IntBuffer buffer = ByteBuffer.wrap(pixels).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();

        // Row padding in ints, derived from the buffer length. For example, 4 rows of 12 ints with
        // width 10 give a skip of 2 per row.
        int skip = ((pixels.length / 4) / height) - width;
        int offset = 0;
        for (int i = 0; i < height; i++) {
            // Rows are packed tightly into res, and the padding is dropped. res keeps its full
            // length, so it has trailing zeros when skip is over 0.
            buffer.get(res, offset, width);
            ((Buffer) buffer).position(buffer.position() + skip);
            offset += width;
        }
        return res;
    }
}
