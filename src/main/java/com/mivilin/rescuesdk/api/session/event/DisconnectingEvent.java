package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.session.Session;

/**
 * Indicates that the session is being disconnected.
 */
public abstract class DisconnectingEvent extends ConnectionInactiveEvent {
  /**
   * Abstract; only concrete subclasses are created.
   */
  public DisconnectingEvent(Session session) {
    super(session);
  }
}
