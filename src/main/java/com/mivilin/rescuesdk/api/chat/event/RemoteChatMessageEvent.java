/*
 * Message event whose constructors pass the text and the optional time straight to
 * ChatMessageEvent.
 */
package com.mivilin.rescuesdk.api.chat.event;

public final class RemoteChatMessageEvent extends ChatMessageEvent {
  public RemoteChatMessageEvent(String message) {
    super(message);
  }

  public RemoteChatMessageEvent(String message, long time)
  {
    super(message, time);
  }
}
