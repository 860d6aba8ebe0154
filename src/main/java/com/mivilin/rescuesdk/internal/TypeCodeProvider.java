/*
 * Single-method contract for anything that exposes a byte type code.
 */
package com.mivilin.rescuesdk.internal;

public interface TypeCodeProvider {
	byte getTypeCode();
}
