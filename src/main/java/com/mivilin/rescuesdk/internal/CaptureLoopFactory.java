/*
 * Builds a CaptureLoop bound to the PacketSink it writes to.
 */
package com.mivilin.rescuesdk.internal;

public interface CaptureLoopFactory {
    CaptureLoop create(PacketSink sink);
}
