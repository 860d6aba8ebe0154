/*
 * Internal session contract. It extends the public Session with access to the event dispatcher,
 * the state machine setter, the session descriptor, the config, the chat channel, the transport
 * and traffic counters.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.session.Session;

public interface RescueSession extends Session
{
  public EventDispatcher getDispatcher();
  void setState(SessionState state);
  void setDescriptor(SessionDetails descriptor);
  SessionDetails getDescriptor();
  SessionControl getConfig();
  public ChatChannel getFactory();
  StatsAggregator getTransport();
  RescueTrafficStats getTrafficStats();
  /**
   * Redeclared here with an override marker; the return type stays EventDispatcher.
   */
  @Override public EventDispatcher getEventBus();
}
