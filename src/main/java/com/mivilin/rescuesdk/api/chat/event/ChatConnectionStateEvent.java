/*
 * Common base for chat connection events; it adds no members to ProtocolEvent.
 */
package com.mivilin.rescuesdk.api.chat.event;

import com.mivilin.rescuesdk.api.event.StringNotAvailable;
import com.mivilin.rescuesdk.internal.ProtocolEvent;

@StringNotAvailable
public class ChatConnectionStateEvent extends ProtocolEvent {
}
