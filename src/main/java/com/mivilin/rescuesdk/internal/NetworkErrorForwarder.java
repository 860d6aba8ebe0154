/*
 * Event bus subscriber that turns gateway errors into public NetworkErrorEvents. The
 * NetworkErrorEvent is tied to the session captured at construction and carries the original
 * cause. It is dispatched through the given dispatcher.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.eventbus.Subscribe;
import com.mivilin.rescuesdk.api.session.Session;
import com.mivilin.rescuesdk.api.session.event.NetworkErrorEvent;

final class NetworkErrorForwarder {
  private final Session session;
  private final EventDispatcher eventDispatcher;

  public NetworkErrorForwarder(Session session, EventDispatcher eventDispatcher) {
    this.session = session;
    this.eventDispatcher = eventDispatcher;
  }

  @Subscribe
  public final void onNetworkError(GatewayErrorEvent event) {
    // Only the cause is passed on; other fields of the gateway event are dropped.
    this.eventDispatcher.dispatch(new NetworkErrorEvent(this.session, event.getCause()));
  }
}
