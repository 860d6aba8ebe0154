package com.mivilin.rescuesdk.api.chat.event;

import com.mivilin.rescuesdk.internal.ProtocolEvent;

/**
 * A chat message, sent from this device (LocalChatMessageEvent) or by the technician
 * (RemoteChatMessageEvent). The time is in epoch milliseconds.
 */
public abstract class ChatMessageEvent extends ProtocolEvent {
  private final String message;
  private final long time;

  /**
   * Stamps the time with the moment of construction.
   */
  protected ChatMessageEvent(String message) {
    this(message, System.currentTimeMillis());
  }

  protected ChatMessageEvent(String message, long time) {
    this.message = message;
    this.time = time;
  }

  public final String getMessage() {
    return this.message;
  }

  public final long getTime() {
    return this.time;
  }
}
