/*
 * Abstract base for disconnection events caused by a connection error; network errors extend it.
 */
package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.session.Session;

/**
 * This indicates a connection error.
 */
public abstract class ConnectionErrorEvent extends DisconnectedEvent {
  protected ConnectionErrorEvent(Session session) {
    super(session);
  }
}
