/*
 * Converts packed int pixels to one grayscale byte each by weighting the three low bytes and
 * keeping the top 8 bits of the sum. Returns the number of bytes written, which equals count.
 */
package com.mivilin.rescuesdk.internal;

/**
 * 8 bit grayscale packing
 */
class Grayscale8Packer implements PixelConverter {

    @Override
    public int convert(int[] src, int srcOffset, byte[] dst, int dstOffset, int count) {

        int bin = srcOffset;
        int bo = dstOffset;

        for (int i = 0; i < count; i++) {

            int p = src[bin++];

            // 8:1 => split components
            int R = (p & 0xff);
            // Masking leaves bits 24 to 31 out of the result.
            int G = (p & 0x00ff00) >>> 8;
            int B = (p & 0xff0000) >>> 16;

            // apply coefficients
            R *= 0x1d;
            // The weights 29, 150 and 76 sum to 255, so the sum is at most 65025 and the shift
            // gives at most 254. A low byte of 128 alone gives 3712 >>> 8 = 14.
            G *= 0x96;
            B *= 0x4c;

            // accumulate and keep top 8 bits
            int E = (R + G + B) >>> 8;

            // store
            dst[bo++] = (byte) E;
        }

        return bo - dstOffset;
    }

    @Override
    public int getBitsPerPixel() {
        return 8;
    }
}
