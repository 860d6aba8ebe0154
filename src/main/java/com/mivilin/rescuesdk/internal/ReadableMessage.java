/*
 * Marker type for every message the readers produce. It declares no methods.
 */
package com.mivilin.rescuesdk.internal;

public interface ReadableMessage {
}
