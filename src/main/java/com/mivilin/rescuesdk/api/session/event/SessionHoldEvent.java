package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.session.Session;

/**
 * Indicates that the session was put on hold.
 */
public final class SessionHoldEvent extends WaitingForTechnicianEvent {
  /**
   * Sent when the session is put on hold.
   */
  public SessionHoldEvent(Session session) {
    super(session);
  }
}
