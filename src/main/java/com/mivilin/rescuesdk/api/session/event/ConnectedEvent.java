package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.session.Session;
import com.mivilin.rescuesdk.api.session.Technician;

/**
 * Indicates that the session is now connected.
 */
public final class ConnectedEvent extends ConnectionActiveEvent {

  /**
   * Set once when the connection is made; getTechnician returns this same instance.
   */
  private final Technician technician;

  /**
   * The technician comes first, the session second, unlike the other events.
   */
  public ConnectedEvent(Technician technician, Session session) {
    super(session);
    this.technician = technician;
  }

  /**
   * Returns the technician that connected to the session.
   *
   * @return the technician that connected to the session
   */
  public final Technician getTechnician() {
    return technician;
  }
}
