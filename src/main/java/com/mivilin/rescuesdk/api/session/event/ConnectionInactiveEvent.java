/*
 * Abstract base for inactive states; connecting, reconnecting, disconnecting and disconnected
 * events extend it.
 */
package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.session.Session;

/**
 * Connection is inactive.
 */
public abstract class ConnectionInactiveEvent extends ConnectionStateEvent {
  protected ConnectionInactiveEvent(Session session) {
    super(session);
  }
}
