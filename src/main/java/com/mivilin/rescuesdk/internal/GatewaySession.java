package com.mivilin.rescuesdk.internal;

/**
 * A gateway session that also gets heartbeat callbacks and incoming control packets.
 */
public interface GatewaySession extends Subsystem, HeartbeatTask.HeartbeatListener, GatewayPacketListener {
    void connect();
}
