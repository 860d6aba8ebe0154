/*
 * Session state for an established session that reacts to the session closing. On a close by the
 * technician or a local disconnect, it switches the session to DisconnectingSessionState. It then
 * disconnects every subsystem listener on the executor. A local disconnect also dispatches
 * SessionClosedByUserEvent and sends a QuitMessage through the protocol listener captured from the
 * last ListenerEvent. connect and updateConfig are ignored in this state.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.eventbus.Subscribe;
import com.mivilin.rescuesdk.api.session.event.SessionClosedByTechEvent;
import com.mivilin.rescuesdk.api.session.event.SessionClosedByUserEvent;

import java.util.List;
import java.util.concurrent.Executor;

final class SessionEventHandler
implements SessionState {
  /**
   * Stays null until a ListenerEvent arrives, and each later event replaces it.
   */
  private ProtocolMessageListener sessionInfo;
  private final SessionImpl session;
  private final SessionControl factory;
  private final ChatChannel state;
  private final EventDispatcher eventDispatcher;
  final List<Subsystem> listeners;
  private final Executor executor;

  public SessionEventHandler(SessionImpl session, SessionControl factory, ChatChannel state, EventDispatcher eventDispatcher, List<Subsystem> listeners, Executor executor) {
    this.session = session;
    this.factory = factory;
    this.state = state;
    this.eventDispatcher = eventDispatcher;
    this.listeners = listeners;
    this.executor = executor;
  }

  @Override
  public final Runnable getEntryAction() {
    return null;
  }

  @Subscribe
  public final void onSessionClosedByTech(SessionClosedByTechEvent event) {
    // The state is switched before listeners are disconnected, so further calls go to the
    // disconnecting state.
    this.session.setState(new DisconnectingSessionState());
    notifyListeners();
  }

  @Subscribe
  public final void onAd(ListenerEvent adHolder) {
    this.sessionInfo = adHolder.getListener();
  }

  @Override
  public final void connect(SessionConfigFactory config) {
  }

  @Override
  public final void updateConfig(SessionDetails sessionInfo) {
  }

  @Override
  public final void disconnect() {
    // Order matters: switch the state, announce the close, send the quit message if a listener is
    // known, then tear down the subsystems.
    this.session.setState(new DisconnectingSessionState());
    eventDispatcher.dispatch(new SessionClosedByUserEvent(session));
    if (sessionInfo != null) {
      sessionInfo.onMessage(new QuitMessage());
    }
    notifyListeners();
  }

  private void notifyListeners() {
    // Subsystems are disconnected on the executor, not on the caller's thread.
    executor.execute(NotifyListenersRunnable.of(this));
  }

  static void disconnectListeners(SessionEventHandler handler) {
    // Each subsystem in the list is disconnected in list order.
    for (Subsystem listener : handler.listeners) {
      listener.disconnect();
    }
  }

  public final SessionControl getFactory() {
    return factory;
  }

  public final ChatChannel getState() {
    return state;
  }
}
