/*
 * Builds a streaming session on a given media library; StartCallbackTask calls it once the library
 * has been obtained.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.mediaclientlibjava.MediaClientLib;

public interface MediaStreamingSessionProvider {
  MediaStreamingSession createSession(MediaClientLib lib);
}
