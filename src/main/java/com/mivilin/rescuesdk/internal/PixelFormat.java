/*
 * Input pixel layouts; ARGB32 selects the Argb and packer converters, and the other selects the
 * Rgba ones.
 */
package com.mivilin.rescuesdk.internal;

public enum PixelFormat {
	ARGB32,
	RGBA32_LOWENDIAN
}
