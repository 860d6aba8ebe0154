package com.mivilin.rescuesdk.internal;

/**
 * Releases whatever an implementation holds.
 */
public interface Teardown {
    void teardown();
}
