/*
 * Checked base for image errors; ImageIoException extends it.
 */
package com.mivilin.rescuesdk.internal;

public class ImageException extends Exception {
	private static final long serialVersionUID = 8446221369055002460L;
}
