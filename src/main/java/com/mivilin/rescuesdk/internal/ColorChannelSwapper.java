/*
 * Reorders the four bytes of a packed color int.
 */
package com.mivilin.rescuesdk.internal;

public class ColorChannelSwapper {

	public static int swapColorChannels(int premultipliedRgba) {
		int red = premultipliedRgba & 0xff;
		int green = (premultipliedRgba >> 8) & 0xff;
		int blue = (premultipliedRgba >> 16) & 0xff;
		int alpha = (premultipliedRgba >> 24) & 0xff;

		// Input 0x44332211 gives red 0x11, green 0x22, blue 0x33 and alpha 0x44, so the result is
		// 0x11443322.
		return (red << 24) | (alpha << 16) | (blue << 8) | green;
	}
}
