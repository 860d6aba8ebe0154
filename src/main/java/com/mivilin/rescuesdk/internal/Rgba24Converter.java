/*
 * Writes three bytes per pixel: bits 16–23 first, then 8–15, then 0–7, dropping bits 24–31. For
 * 0x00112233 the output is 0x11, 0x22, 0x33.
 */
package com.mivilin.rescuesdk.internal;

class Rgba24Converter implements PixelConverter {

	@Override
	public int convert(int[] input, int from, byte[] output, int to, int pixels) {
		int current = to;
		for (int i = 0; i < pixels; i++) {
			int color = input[from];

			output[current++] = (byte) ((color & 0x00ff0000) >>> 16);
			output[current++] = (byte) ((color & 0x0000ff00) >>> 8);
			output[current++] = (byte) (color & 0x000000ff);
			from++;
		}
		return current - to;
	}

	@Override
	public int getBitsPerPixel() {
		return 24;
	}

}
