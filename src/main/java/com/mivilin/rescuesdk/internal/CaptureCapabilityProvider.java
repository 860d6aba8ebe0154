package com.mivilin.rescuesdk.internal;

/**
 * A capture source that can also report whether it works and whether it has input streams.
 */
public interface CaptureCapabilityProvider extends CaptureSource {
    boolean isSupported(PermissionChecker settings);

    String getName();

    boolean hasStreams();
}
