package com.mivilin.rescuesdk.internal;

/**
 * 8 bit RGB332 packing
 */
class Rgb332Packer implements PixelConverter {

    @Override
    public int convert(int[] src, int srcOffset, byte[] dst, int dstOffset, int count) {

        int si = srcOffset;
        int di = dstOffset;

        for (int i = 0; i < count; i++) {

            int p = src[si++];

            // keep high order bits of each component
            p &= 0xe0e0c0;

            // pack rgb to low 8 bits
            dst[di] = (byte) (p | (p >>> 10) | (p >>> 21));

            di++;
        }

        return di - dstOffset;
    }

    @Override
    public int getBitsPerPixel() {
        return 8;
    }
}
