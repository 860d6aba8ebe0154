/*
 * Unchecked root of the image runtime exceptions; it declares no constructors, so instances carry
 * no message.
 */
package com.mivilin.rescuesdk.internal;

public class ImageRuntimeException extends RuntimeException {
	private static final long serialVersionUID = -2118032376336547136L;
}
