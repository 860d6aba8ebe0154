/*
 * Interface for sending chat message text and a typing signal.
 */
package com.mivilin.rescuesdk.api.chat;

public abstract interface ChatClient {
  public abstract void sendMessage(String message);
  public abstract void sendTyping();

}
