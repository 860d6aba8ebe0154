/*
 * Makes a StreamingClient for a media streaming session.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.streaming.StreamingClient;

public interface StreamingClientFactory {
    StreamingClient create(MediaStreamingSession session);
}
