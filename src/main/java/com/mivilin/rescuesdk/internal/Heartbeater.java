/*
 * Sends a single heartbeat; HeartbeatSender implements it.
 */
package com.mivilin.rescuesdk.internal;

public interface Heartbeater {
    void sendHeartbeat();
}
