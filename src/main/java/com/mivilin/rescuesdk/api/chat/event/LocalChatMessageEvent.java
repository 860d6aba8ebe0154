/*
 * Message event whose constructors pass the text and the optional time straight to
 * ChatMessageEvent.
 */
package com.mivilin.rescuesdk.api.chat.event;

public final class LocalChatMessageEvent extends ChatMessageEvent {
  public LocalChatMessageEvent(String message) {
    super(message);
  }

  public LocalChatMessageEvent(String message, long time)
  {
    super(message, time);
  }
}
