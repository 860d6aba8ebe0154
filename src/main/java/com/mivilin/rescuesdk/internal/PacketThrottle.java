/*
 * Permit-based throttle: take a permit, wait for one to free up, or cancel waiting.
 */
package com.mivilin.rescuesdk.internal;

public interface PacketThrottle {

    void acquire();

    void await() throws InterruptedException;

    void cancel();
}
