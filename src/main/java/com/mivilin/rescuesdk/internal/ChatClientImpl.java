/*
 * Sends local chat text and typing notices through a protocol message listener, and echoes each
 * sent text to the event dispatcher as a local chat event. A chat-disconnected subscription turns
 * the client inactive. From then on every send call throws IllegalStateException, and typing
 * notices are throttled against the timestamp source.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.chat.ChatClient;
import com.mivilin.rescuesdk.api.chat.event.ChatDisconnectedEvent;
import com.mivilin.rescuesdk.api.chat.event.LocalChatMessageEvent;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.eventbus.Subscribe;

import org.slf4j.Logger;

public final class ChatClientImpl implements ChatClient {
  /**
   * Minimum gap in milliseconds between two forwarded typing notices.
   */
  public static final int TYPING_INTERVAL_MS = 2000;
  private final Logger logger = InternalLoggerFactory.getLogger(getClass());
  private final ProtocolMessageListener messageSender;
  private final EventDispatcher eventDispatcher;
  private final TimestampSource clock;

  private boolean active;
  /**
   * Time of the last forwarded typing notice, starting at 0, so the first notice goes out once the
   * clock reads at least 2000.
   */
  private long lastTypingTime;

  public ChatClientImpl(ProtocolMessageListener messageSender, EventDispatcher eventDispatcher, TimestampSource clock) {
    this.messageSender = messageSender;
    this.eventDispatcher = eventDispatcher;
    this.clock = clock;
    this.active = true;
  }

  @Override public final void sendMessage(String message) {
    logger.debug(InvocationDescriber.describeInvocation(this, String.format("ChatClient.sendMessage(message = %s)", message)));

    checkActive();

    // Empty text is dropped silently, but only after the active check. A null message is not equal
    // to "" and passes through.
    if (!"".equals(message)) {
      messageSender.onMessage(new TextMessage(message));
      LocalChatMessageEvent event = new LocalChatMessageEvent(message);
      eventDispatcher.dispatch(event);
    }
  }

  @Override public final void sendTyping() {
    logger.debug(InvocationDescriber.describeInvocation(this, "ChatClient.sendTyping()"));
    checkActive();
    long now = clock.getTimestamp();
    // Example: last notice at 1000 and now 2500 give a gap of 1500, which is under 2000, so
    // nothing is sent and lastTypingTime stays 1000.
    if ((now - lastTypingTime) < TYPING_INTERVAL_MS)
      return;
    lastTypingTime = now;
    messageSender.onMessage(new TypingStopMessage());
  }

  private void checkActive() {
    if (!active) {
      throw new IllegalStateException("This ChatClient instance is not in a state to " +
        "perform this operation");
    }
  }

  @Subscribe public final void onChatDisconnected(ChatDisconnectedEvent e) {
    // Nothing sets this back to true, so an instance stays unusable after one disconnect.
    active = false;
  }
}
