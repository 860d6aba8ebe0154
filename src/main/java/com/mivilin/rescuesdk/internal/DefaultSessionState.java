package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.session.event.DisconnectedEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * Session state for a descriptor without a websocket URL. Its entry action sets up the session
 * over the descriptor's gateways: the gateway control connection, the dispatcher of the gateway's
 * socket requests with the chat channel (carrying the session's packet channels and the file
 * channel) among its handlers, and the customer survey check. It then hands the session to a
 * SessionEventHandler and connects to the gateway.
 */
class DefaultSessionState extends NoOpSessionListener {

    private final ExecutorService executor;
    private final SessionIdProvider sessionIdProvider;
    private final EventDispatcher eventDispatcher;
    private final ClientDetails clientDetails;
    private final SocketConnector socketConnector;
    private final PacketSession.ChannelSessionFactory channelSessionFactory;
    private final Set<RequestHandler> handlers;
    private final SurveyProvider.ProviderFactory surveyProviderFactory;
    private final ConnectionFactory connectionFactory;
    private final Set<PacketChannel> channels;
    private final GatewaySelector gatewaySelector;
    private final SessionImpl session;
    private final SessionDetails details;

    DefaultSessionState(ExecutorService executor, SessionIdProvider sessionIdProvider, EventDispatcher eventDispatcher,
                        ClientDetails clientDetails, SocketConnector socketConnector,
                        PacketSession.ChannelSessionFactory channelSessionFactory, Set<RequestHandler> handlers,
                        SurveyProvider.ProviderFactory surveyProviderFactory, ConnectionFactory connectionFactory,
                        Set<PacketChannel> channels, GatewaySelector gatewaySelector, SessionImpl session,
                        SessionDetails details) {
        this.executor = executor;
        this.sessionIdProvider = sessionIdProvider;
        this.eventDispatcher = eventDispatcher;
        this.clientDetails = clientDetails;
        this.socketConnector = socketConnector;
        this.channelSessionFactory = channelSessionFactory;
        this.handlers = handlers;
        this.surveyProviderFactory = surveyProviderFactory;
        this.connectionFactory = connectionFactory;
        this.channels = channels;
        this.gatewaySelector = gatewaySelector;
        this.session = session;
        this.details = details;
    }

    @Override
    public Runnable getEntryAction() {
        return this::start;
    }

    /**
     * Before the entry action has handed over, there is nothing to close yet.
     */
    @Override
    public void disconnect() {
        eventDispatcher.dispatch(new DisconnectedEvent(session));
    }

    final void start() {
        FileSender fileSender = new FileSender();
        List<PacketChannel> sessionChannels = new ArrayList<PacketChannel>(channels);
        sessionChannels.add(fileSender);
        ChatChannel chatChannel = new ChatChannel(executor, sessionChannels, eventDispatcher, channelSessionFactory);

        List<RequestHandler> requestHandlers = new ArrayList<RequestHandler>(handlers);
        requestHandlers.add(chatChannel);
        SocketRequestDispatcher socketRequests = new SocketRequestDispatcher(executor, socketConnector,
                requestHandlers, connectionFactory, details.getSessionId());

        // No reconnect policy comes with this state, so a lost gateway connection is not retried.
        Reconnector reconnector = ProxyFactory.createProxy(Reconnector.class);
        GatewaySession gateway = new GatewaySessionProvider(socketConnector, sessionIdProvider, details,
                socketRequests, clientDetails, eventDispatcher, gatewaySelector, reconnector).createSession();

        SurveyProvider surveyProvider = surveyProviderFactory.createProvider(details);
        eventDispatcher.add(surveyProvider);
        CustomerSurveyTask surveyTask = new CustomerSurveyTask(surveyProvider, executor);
        List<Subsystem> subsystems = new ArrayList<Subsystem>();
        subsystems.add(gateway);

        SessionEventHandler running = new SessionEventHandler(session, fileSender, chatChannel, eventDispatcher,
                subsystems, executor);
        eventDispatcher.add(running);
        session.setState(running);
        // The session has ended once its gateway connection is closed and the survey check after it
        // has answered; the survey link goes with the DisconnectedEvent.
        gateway.addDisconnectListener(surveyTask::disconnect);
        surveyTask.addDisconnectListener(
                () -> eventDispatcher.dispatch(new DisconnectedEvent(session, surveyTask.getSurveyLink())));
        gateway.connect();
    }
}
