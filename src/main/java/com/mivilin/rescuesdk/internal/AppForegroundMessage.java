/*
 * Builds the packet that announces the app coming to the foreground: the APP_FOREGROUND_MESSAGE
 * type with an empty body, rebuilt on every serialize call.
 */
package com.mivilin.rescuesdk.internal;

public class AppForegroundMessage implements SerializableMessage {
    @Override
    public byte[] serialize() {
        PacketBuilder pb = new PacketBuilder(MessageTypes.APP_FOREGROUND_MESSAGE, 0);
        return pb.build();
    }
}
