/*
 * Contract for converters that pack int pixels into bytes and return the number of bytes written.
 */
package com.mivilin.rescuesdk.internal;

public interface PixelConverter {
	public int getBitsPerPixel();

	public int convert(int[] input, int from, byte[] output, int to, int pixels);
}
