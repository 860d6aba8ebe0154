package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.session.Session;
import com.mivilin.rescuesdk.internal.SessionDisconnectingEvent;

/**
 * Indicates that the session was closed by the technician.
 */
public final class SessionClosedByTechEvent extends SessionDisconnectingEvent {
  /**
   * The session was closed from the technician side.
   */
  public SessionClosedByTechEvent(Session session) {
    super(session);
  }
}
