/*
 * Root of the connection-state event hierarchy, so every subclass carries the session it concerns.
 */
package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.event.Event;
import com.mivilin.rescuesdk.api.session.Session;

/**
 * Holds the state of a connection.
 */
public abstract class ConnectionStateEvent extends Event {
  /**
   * Final and set only in the constructor, so the event's session never changes.
   */
  private final Session session;

  protected ConnectionStateEvent(Session session) {
    this.session = session;
  }

  public Session getSession() {
    return session;
  }
}
