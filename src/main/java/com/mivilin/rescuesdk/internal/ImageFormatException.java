/*
 * ImageConversionException subtype, so also unchecked; it carries no extra state.
 */
package com.mivilin.rescuesdk.internal;

public class ImageFormatException extends ImageConversionException {
	private static final long serialVersionUID = -4140973834453233638L;
}
