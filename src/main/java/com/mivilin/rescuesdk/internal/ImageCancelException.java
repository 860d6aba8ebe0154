/*
 * Unchecked ImageRuntimeException subtype that adds nothing beyond its own type.
 */
package com.mivilin.rescuesdk.internal;

public class ImageCancelException extends ImageRuntimeException {
	private static final long serialVersionUID = -1727551834354249442L;
}
