/*
 * Maps normalized coordinates, -1 to 1 with y up, to pixels with y down. For a 640x480 frame, left
 * -1 gives 0 and top 1 gives 0.
 */
package com.mivilin.rescuesdk.internal;

public class BoundsConverter {
	
	public static PixelRect toPixelRect(float left, float top, float right, float bottom, int width, int height) {
		float halfX = width / 2;
		float halfY = height / 2;
		return new PixelRect((int)(left * halfX + halfX), (int)(halfY - top * halfY), (int)(right * halfX + halfX), (int)(halfY - bottom * halfY));
	}
}
