/*
 * Immutable wrapper for a pin code string, which PinCodeRequest's factory copies into each
 * request.
 */
package com.mivilin.rescuesdk.internal;

public final class PinCode {
	private final String pinCode;

	public PinCode(String pinCode) {
		this.pinCode = pinCode;
	}

	public final String getPinCode() {
		return pinCode;
	}

	@Override
	public final String toString() {
		return String.format("pinCode = %s", pinCode);
	}
}
