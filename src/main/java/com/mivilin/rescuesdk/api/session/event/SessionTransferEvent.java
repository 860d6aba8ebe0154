package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.session.Session;

/**
 * Indicates that the session is being transferred to another technician.
 */
public final class SessionTransferEvent extends WaitingForTechnicianEvent {
  /**
   * Sent while the session moves to another technician.
   */
  public SessionTransferEvent(Session session) {
    super(session);
  }
}
