package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.session.Session;
import com.mivilin.rescuesdk.internal.SessionDisconnectingEvent;

/**
 * Indicates that the session was closed by the user.
 */
public final class SessionClosedByUserEvent extends SessionDisconnectingEvent {
  /**
   * The session was closed from the user side.
   */
  public SessionClosedByUserEvent(Session session) {
    super(session);
  }
}
