package com.mivilin.rescuesdk.internal;

/**
 * 4 bit grayscale packing
 */
class Grayscale4Packer implements PixelConverter {


    @Override
    public int convert(int[] src, int srcOffset, byte[] dst, int dstOffset, int count) {

        int bin = srcOffset;
        int bo = dstOffset;

        // Two pixels per output byte; an odd count drops the last pixel.
        for (int i = 0; i < count / 2; i++) {

            int p = src[bin++];

            // 8:1 => split components
            int R = (p & 0xff);
            int G = (p & 0x00ff00) >>> 8;
            int B = (p & 0xff0000) >>> 16;

            // apply coefficients
            R *= 0x1d;
            G *= 0x96;
            B *= 0x4c;

            // accumulate and drop low order bits
            int E = (R + G + B) >>> 8;

            // keep top 4 bits
            E &= 0xF0;

            // store
            dst[bo] = (byte) E;

            p = src[bin++];

            // 8:1 => split components
            R = (p & 0xff);
            G = (p & 0x00ff00) >>> 8;
            B = (p & 0xff0000) >>> 16;

            // apply coefficients
            R *= 0x1d;
            G *= 0x96;
            B *= 0x4c;

            // accumulate, drop more bits, keep top 4 bits
            E = ((R + G + B) >>> 12) & 0xF;

            dst[bo] |= (byte) E;

            bo++;
        }

        return bo - dstOffset;
    }

    @Override
    public int getBitsPerPixel() {
        return 4;
    }
}
