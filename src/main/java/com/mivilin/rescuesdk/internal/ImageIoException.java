/*
 * Checked ImageException subtype that callers must declare or catch.
 */
package com.mivilin.rescuesdk.internal;

public class ImageIoException extends ImageException {
	private static final long serialVersionUID = -2423679002831864641L;
}
