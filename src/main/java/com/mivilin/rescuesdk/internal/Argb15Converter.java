/*
 * Packs each pixel into 15 bits over two bytes, low byte first, keeping the top five bits of each
 * colour byte; returns two bytes per pixel.
 */
package com.mivilin.rescuesdk.internal;

class Argb15Converter implements PixelConverter {

	@Override
	public int convert(int[] input, int from, byte[] output, int to, int pixels) {
		int current = to;
		for (int i = 0; i < pixels; i++) {
			int color = input[from];
			// Example: 0x00FFFFFF gives 0xFF here and 0x7F next.
			output[current++] = (byte) ( ((color & 0x000000f8) >>> 3 | (color & 0x00003800) >>> 6));
			output[current++] = (byte) ( ((color & 0x0000c000) >>> 14 | (color & 0x00f80000) >>> 17));
			from++;
		}
		return current - to;
	}

	@Override
	public int getBitsPerPixel() {
		return 16;
	}

}
