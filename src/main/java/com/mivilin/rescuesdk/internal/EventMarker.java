/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.mivilin.rescuesdk.internal;

public interface EventMarker {
}
