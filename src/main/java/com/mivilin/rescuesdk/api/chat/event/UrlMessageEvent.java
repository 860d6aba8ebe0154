/*
 * Immutable event pairing a URL with a millisecond timestamp, either given by the caller or taken
 * at construction.
 */
package com.mivilin.rescuesdk.api.chat.event;

import com.mivilin.rescuesdk.internal.ProtocolEvent;

import java.net.URL;

public final class UrlMessageEvent extends ProtocolEvent {
  private final long time;
  private final URL url;
  public UrlMessageEvent(URL url)
  {
    // Without an explicit time, the wall-clock milliseconds at construction are used.
    this.time = System.currentTimeMillis();
    this.url = url;
  }

  public UrlMessageEvent(URL url, long time) {
    this.time = time;
    this.url = url;
  }

  public final long getTime() {
    return this.time;
  }

  public final URL getUrl() {
    return this.url;
}
}
