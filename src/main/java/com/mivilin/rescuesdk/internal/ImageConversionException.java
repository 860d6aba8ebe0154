/*
 * Unchecked parent of ImageFormatException and ImageSizeException, itself under
 * ImageRuntimeException.
 */
package com.mivilin.rescuesdk.internal;

public class ImageConversionException extends ImageRuntimeException {
	private static final long serialVersionUID = -3734182077359265574L;
}
