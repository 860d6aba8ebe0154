package com.mivilin.rescuesdk.internal;

/**
 * A handler returns true to claim a message, which stops it from being offered to later handlers.
 */
public interface PacketHandler {

    boolean handle(ReadableMessage message);
}
