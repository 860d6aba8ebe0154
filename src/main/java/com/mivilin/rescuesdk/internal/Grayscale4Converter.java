/*
 * Packs two pixels per byte as 4-bit luminance, with the first pixel in the high nibble; an odd
 * final pixel is not written.
 */
package com.mivilin.rescuesdk.internal;

class Grayscale4Converter implements PixelConverter {

	@Override
	public int convert(int[] input, int from, byte[] output, int to, int pixels) {
		int current = to;
		for (int i = 0; i < pixels / 2; i++) {
			int color1 = input[from++];
			output[current] = (byte) (((29 * ((color1 & 0x00ff0000) >>> 16)) + (150 * ((color1 & 0x0000ff00) >>> 8))
					+ (76 * (color1 & 0x000000ff)) >>> 8) & 0xf0);
			int color2 = input[from++];
			// Two white pixels: 254 & 0xf0 gives 0xF0, then 65025 >>> 12 gives 15, so the byte is
			// 0xFF.
			output[current] |= (byte) (((29 * ((color2 & 0x00ff0000) >>> 16)) + (150 * ((color2 & 0x0000ff00) >>> 8))
					+ (76 * (color2 & 0x000000ff)) >>> 12));
			current++;
		}
		return current - to;
	}

	@Override
	public int getBitsPerPixel() {
		return 4;
	}

}
