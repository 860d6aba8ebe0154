package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.session.Session;

/**
 * Indicates that the reconnect has failed.
 */
public final class ReconnectingFailedEvent extends DisconnectedEvent {
  /**
   * Sent once retrying has ended without success.
   */
  public ReconnectingFailedEvent(Session session) {
    super(session);
  }
}
