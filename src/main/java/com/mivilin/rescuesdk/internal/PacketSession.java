/*
 * Packet session subsystem that sends prioritized packets, flushes pending ones and closes. send
 * reports failure with SessionException, an IOException. ChannelSessionFactory builds named
 * channel sessions over a connection.
 */
package com.mivilin.rescuesdk.internal;

import java.io.IOException;
import java.util.Collection;

public interface PacketSession extends Subsystem {

    public static interface ChannelSessionFactory {

        public abstract ChannelSession create(Connection connection, String name, Collection<PacketChannel> channels);
    }

    public static class SessionException extends IOException {

        public SessionException() {
        }
    }


    public abstract void close();

    public abstract void flushPending();

    public abstract void send(PrioritizedPacket message) throws SessionException;
}
