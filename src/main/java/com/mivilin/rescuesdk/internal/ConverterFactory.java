/*
 * Chooses a PixelConverter from an input pixel layout and an output colour depth. ARGB32 input
 * picks the packer or Argb classes, and any other format picks the Rgba classes. RGB24 and any
 * unlisted depth share the 24-bit branch. Both values are checked for null at construction and
 * never reassigned, so createConverter never switches on null.
 */
package com.mivilin.rescuesdk.internal;

public class ConverterFactory {
	private PixelFormat format;
	private ColorDepth depth;

	public ConverterFactory(PixelFormat format, ColorDepth depth) {
		this.format = format;
		this.depth = depth;
		validate();
	}

	private void validate() {
		if (format == null || depth == null) {
			throw new NullPointerException();
		}
	}

	public PixelConverter createConverter() {
		switch (format) {
		case ARGB32:
			switch (depth) {
			case GRAYSCALE4:
				return new Grayscale4Packer();
			case GRAYSCALE8:
				return new Grayscale8Packer();
			case RGB15:
				return new Argb15Converter();
			case RGB8:
				return new Rgb332Packer();
			case RGB24:
			default:
				return new Argb24Converter();
			}
		// Covers RGBA32_LOWENDIAN, the only other PixelFormat constant.
		default:
			switch (depth) {
			case GRAYSCALE4:
				return new Grayscale4Converter();
			case GRAYSCALE8:
				return new Grayscale8Converter();
			case RGB15:
				return new Rgba15Converter();
			case RGB8:
				return new Rgba8Converter();
			case RGB24:
			default:
				return new Rgba24Converter();
			}
		}
	}

}
