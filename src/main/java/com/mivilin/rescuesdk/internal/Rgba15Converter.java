/*
 * Packs each pixel into 15 bits over two bytes, mirroring Argb15Converter: bits 16–23 supply the
 * lowest five bits and bits 0–7 the highest. 0x00FF0000 gives 0x1F, then 0x00.
 */
package com.mivilin.rescuesdk.internal;

class Rgba15Converter implements PixelConverter {

	@Override
	public int convert(int[] input, int from, byte[] output, int to, int pixels) {
		int current = to;
		for (int i = 0; i < pixels; i++) {
			int color = input[from];
			output[current++] = (byte) ( ((color & 0x00003800) >>> 6 | (color & 0x00f80000) >>> 19));
			output[current++] = (byte) ( ((color & 0x000000f8) >>> 1 | (color & 0x0000c000) >>> 14));
			from++;
		}
		return current - to;
	}

	@Override
	public int getBitsPerPixel() {
		return 16;
	}

}
