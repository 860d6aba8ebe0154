package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.streaming.StreamingClient;

/**
 * Receives the start, stop, pause and resume transitions of a streaming session.
 */
public interface StreamingListener {
    void onStart(StreamingClient host);
    void onStop(StreamingClient host);
    void onPause(StreamingClient host);
    void onResume(StreamingClient host);
}
