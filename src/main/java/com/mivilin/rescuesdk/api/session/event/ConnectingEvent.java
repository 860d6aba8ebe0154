package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.session.Session;

/**
 * Indicates that the session is being set up and will be connected once it’s ready.
 */
public class ConnectingEvent extends ConnectionInactiveEvent {
  /**
   * Sent while the session is still inactive, before it connects.
   */
  public ConnectingEvent(Session session) {
    super(session);
  }
}
