/*
 * Packs each pixel into one byte: the top two bits of bits 16–23 go highest, then three from bits
 * 8–15, then three from bits 0–7.
 */
package com.mivilin.rescuesdk.internal;

class Rgba8Converter implements PixelConverter {

	@Override
	public int convert(int[] input, int from, byte[] output, int to, int pixels) {
		int current = to;
		for (int i = 0; i < pixels; i++) {
			int color = input[from] & 0x00c0e0e0;
			// The byte cast drops the bits that each shift leaves above bit 7.
			output[current] = (byte) ((color >>> 5 | color >>> 10) | color >>> 16);
			current++;
			from++;
		}
		return current - to;
	}

	@Override
	public int getBitsPerPixel() {
		return 8;
	}

}
