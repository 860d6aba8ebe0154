/*
 * A readable message that can also turn itself into the packet bytes sent on the wire.
 */
package com.mivilin.rescuesdk.internal;

public interface SerializableMessage extends ReadableMessage {
    byte[] serialize();
}
