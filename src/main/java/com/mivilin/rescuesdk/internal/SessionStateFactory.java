/*
 * Builds the default session state from session details. It holds the injected shared services,
 * such as the executor, event dispatcher, connectors, channel factories, request handlers, survey
 * provider, gateway selector and the internal PacketChannel set. It then combines them with the
 * session and details given to each create call. Each call yields a new DefaultSessionState, while
 * the injected collaborators are shared by all of them.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;

import java.util.Set;
import java.util.concurrent.ExecutorService;

public class SessionStateFactory
implements ActionFactory {
  private final ExecutorService executor;
  private final SessionIdProvider config;
  private final EventDispatcher eventDispatcher;
  private final ClientDetails factoryDelegate;
  private final SocketConnector sessionDetails;
  private final PacketSession.ChannelSessionFactory keyFactory;
  private final Set<RequestHandler> handlers;
  private final SurveyProvider.ProviderFactory provider;
  private final GatewaySelector rescueConfig;
  private final ConnectionFactory reporter;
  private final Set<PacketChannel> extensions;

  /**
   * The PacketChannel set comes from the binding marked InternalQualifier.
   */
  @Inject
  public SessionStateFactory(ExecutorService executor, SessionIdProvider config, EventDispatcher eventDispatcher, ClientDetails factoryDelegate, SocketConnector sessionDetails, PacketSession.ChannelSessionFactory keyFactory, Set<RequestHandler> handlers, GatewaySelector rescueConfig, SurveyProvider.ProviderFactory provider, ConnectionFactory reporter, @InternalQualifier Set<PacketChannel> extensions) {

    this.executor = executor;
    this.config = config;
    this.eventDispatcher = eventDispatcher;
    this.factoryDelegate = factoryDelegate;
    this.sessionDetails = sessionDetails;
    this.keyFactory = keyFactory;
    this.handlers = handlers;
    this.provider = provider;
    this.rescueConfig = rescueConfig;
    this.reporter = reporter;
    this.extensions = extensions;
  }

  @Override
  public SessionState create(SessionImpl session, SessionDetails sessionInfo) {
    // The argument order differs from the constructor's parameter order: provider and reporter
    // come before extensions and rescueConfig, so keep it in line with DefaultSessionState's
    // constructor when editing.
    return new DefaultSessionState(executor, config, eventDispatcher, factoryDelegate, sessionDetails, keyFactory, handlers, provider, reporter, extensions, rescueConfig, session, sessionInfo);
  }
}
