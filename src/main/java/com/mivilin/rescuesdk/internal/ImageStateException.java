/*
 * Unchecked ImageRuntimeException subtype that adds nothing beyond its own type.
 */
package com.mivilin.rescuesdk.internal;

public class ImageStateException extends ImageRuntimeException {
	private static final long serialVersionUID = -3327345067112054895L;
}
