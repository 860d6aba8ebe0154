/*
 * Converts each pixel to one luminance byte using weights 29, 150 and 76, which sum to 255.
 */
package com.mivilin.rescuesdk.internal;

class Grayscale8Converter implements PixelConverter {

	@Override
	public int convert(int[] input, int from, byte[] output, int to, int pixels) {
		int current = to;
		for (int i = 0; i < pixels; i++) {
			int color = input[from];
			int l = (29 * ((color & 0x00ff0000) >>> 16)) + (150 * ((color & 0x0000ff00) >>> 8))
					+ (76 * (color & 0x000000ff));
			// Shifting by 8 divides by 256, so white gives 65025 >>> 8 = 254.
			output[current] = (byte) (l >>> 8);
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
