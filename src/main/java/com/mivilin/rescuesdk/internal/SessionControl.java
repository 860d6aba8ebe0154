/*
 * Declares control calls for a session: file index lookup, quality, frame listener, and start,
 * stop and close.
 */
package com.mivilin.rescuesdk.internal;

public interface SessionControl {
  int indexOf(FileHandle file);
  void setQuality(int quality);
  void setListener(FrameListener listener);
  void start();
  void stop();
  void close();
}
