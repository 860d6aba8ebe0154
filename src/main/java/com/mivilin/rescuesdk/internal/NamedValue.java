/*
 * Single-method contract for anything that exposes a string through getValue.
 */
package com.mivilin.rescuesdk.internal;

public interface NamedValue {
	String getValue();
}
