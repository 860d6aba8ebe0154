/*
 * Connection-state event whose only information is its type.
 */
package com.mivilin.rescuesdk.api.chat.event;

public final class ChatDisconnectedEvent extends ChatConnectionStateEvent {
}
