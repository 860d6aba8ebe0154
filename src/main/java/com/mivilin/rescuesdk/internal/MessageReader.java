/*
 * Turns a packet reader into a ReadableMessage. Each nested Reader class in this package
 * implements it.
 */
package com.mivilin.rescuesdk.internal;

public interface MessageReader {
    ReadableMessage read(PacketReader packetReader);
}
