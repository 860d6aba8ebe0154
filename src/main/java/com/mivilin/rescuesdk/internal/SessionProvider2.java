package com.mivilin.rescuesdk.internal;

import com.mivilin.mediaclientlibjava.MediaClientLib;

public interface SessionProvider2 {
  /**
   * Builds a new streaming session on the given library.
   */
  StreamingSession2 createSession(MediaClientLib lib);
}
