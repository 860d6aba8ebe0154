/*
 * Chooses which factory builds the next session state from the fetched session details.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

public class RoutingSessionFactory
implements ActionFactory {

  final SessionTaskFactory primaryFactory;
  final ActionFactory fallbackFactory;

  @Inject
  public RoutingSessionFactory(SessionTaskFactory primaryFactory, SessionStateFactory fallbackFactory) {
    this.primaryFactory = primaryFactory;
    this.fallbackFactory = fallbackFactory;
  }

  @Override
  public SessionState create(SessionImpl session, SessionDetails sessionDetails) {
    // Only a non-null, non-empty websocket URL selects the primary factory; null or "" falls back.
    if (sessionDetails.getWebsocketUrl() != null && !sessionDetails.getWebsocketUrl().isEmpty()){
      return primaryFactory.create(session, sessionDetails);
    }
    return fallbackFactory.create(session, sessionDetails);
  }
}
