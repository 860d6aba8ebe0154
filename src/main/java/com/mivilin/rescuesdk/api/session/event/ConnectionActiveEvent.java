/*
 * Abstract base for connection-state events raised while the connection is active, such as
 * connected.
 */
package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.session.Session;

/**
 * Connection is active.
 */
public abstract class ConnectionActiveEvent extends ConnectionStateEvent {
  protected ConnectionActiveEvent(Session session) {
    super(session);
  }
}
