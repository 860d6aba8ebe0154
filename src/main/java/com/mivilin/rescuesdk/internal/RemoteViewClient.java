/*
 * Streaming client that is also a subsystem, can be started, and receives connection callbacks.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.streaming.StreamingClient;

public interface RemoteViewClient extends StreamingClient, Subsystem, ConnectionCallback {

    @Override
    void onConnected();

    void start();

    @Override
    void onDisconnected();
}
