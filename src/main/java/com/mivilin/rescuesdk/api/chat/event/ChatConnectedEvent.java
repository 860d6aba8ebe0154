/*
 * Connection-state event that carries the ChatClient given at construction; getChatClient returns
 * it unchanged.
 */
package com.mivilin.rescuesdk.api.chat.event;

import com.mivilin.rescuesdk.api.chat.ChatClient;

public final class ChatConnectedEvent extends ChatConnectionStateEvent {
  private final ChatClient chatClient;
  public ChatConnectedEvent(ChatClient chatClient)
  {
    this.chatClient = chatClient;
  }

  public final ChatClient getChatClient() {
    return this.chatClient;
}
}
