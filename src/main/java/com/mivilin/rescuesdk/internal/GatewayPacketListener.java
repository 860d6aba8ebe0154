package com.mivilin.rescuesdk.internal;

import java.io.IOException;

/**
 * Receives parsed control packets and the end of the stream.
 */
public interface GatewayPacketListener {
    public void onPacket(TypedMessage packet) throws IOException;
    public void onConnectionLost();
}
