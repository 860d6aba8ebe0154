/*
 * Session state used before configuration exists. On connect it switches the session to a
 * ConnectTask built for the given config. On updateConfig it switches to whatever state
 * ActionFactory builds from the received details. Disconnect is ignored here, and there is no
 * entry action.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.mivilin.rescuesdk.internal.ConnectTask.ConnectTaskFactory;

class ChildSessionState
implements SessionState {
  interface Factory {
    public SessionState create(SessionImpl session);
  }
  private final ConnectTaskFactory connectTaskFactory;
  private final ActionFactory actionFactory;
  private final SessionImpl session;

  @Inject
  public ChildSessionState(ConnectTaskFactory connectTaskFactory, ActionFactory actionFactory, @Assisted SessionImpl session) {
    this.connectTaskFactory = connectTaskFactory;
    this.actionFactory = actionFactory;
    this.session = session;
  }

  @Override
  public Runnable getEntryAction() {
    // Returns null, meaning there is no work to run on entering this state.
    return null;
  }

  @Override
  public void connect(SessionConfigFactory config) {
    ConnectTask connectTask = connectTaskFactory.create(session, config);
    // From here on the session is driven by the connect task, not by this object.
    session.setState(connectTask);
  }

  @Override
  public void updateConfig(SessionDetails sessionInfo) {
    // The chosen factory decides the next state from the details.
    SessionState state = actionFactory.create(session, sessionInfo);
    session.setState(state);

  }

  /**
   * Has no effect in this state because nothing has been set up yet.
   */
  @Override
  public void disconnect() {
  }
}
