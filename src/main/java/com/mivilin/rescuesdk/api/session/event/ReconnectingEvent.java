package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.session.Session;

/**
 * Indicates that the session is reconnecting.
 */
public final class ReconnectingEvent extends ConnectionInactiveEvent {
  /**
   * Sent while the connection is down and retrying.
   */
  public ReconnectingEvent(Session session) {
    super(session);
  }
}
