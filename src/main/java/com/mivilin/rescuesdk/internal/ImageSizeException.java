/*
 * ImageConversionException subtype, so also unchecked; it carries no extra state.
 */
package com.mivilin.rescuesdk.internal;

public class ImageSizeException extends ImageConversionException {
	private static final long serialVersionUID = -7795948974892873974L;
}
