/*
 * Connection by session id; listeners hear of a new message session, an error, or a disconnect
 * with its cause.
 */
package com.mivilin.rescuesdk.internal;

public interface SessionConnection extends Subsystem {
    ChannelSource getConnection();

    void addListener(Listener listener);

    void connect(String sessionId);

    void removeListener(Listener listener);

    interface Listener {

        void onConnected(MessageSession session);

        void onError(Throwable e);

        void onDisconnected(Throwable e);
    }
}
