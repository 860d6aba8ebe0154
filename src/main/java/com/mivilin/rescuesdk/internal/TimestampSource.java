package com.mivilin.rescuesdk.internal;

/**
 * Source of timestamps.
 */
public interface TimestampSource {
    long getTimestamp();
}
