package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;

/**
 * Builds a fresh gateway session with all its collaborators each time get is called.
 */
public class GatewaySessionProvider implements Supplier {
    private SocketConnector socketConnector;
    private SessionIdProvider sessionIdProvider;
    private SessionDetails sessionDetails;
    private SocketRequestHandler socketRequestHandler;
    private EventDispatcher eventDispatcher;
    private ClientDetails clientDetails;
    private GatewaySelector gatewaySelector;
    private Reconnector reconnector;

    public GatewaySessionProvider(SocketConnector socketConnector, SessionIdProvider sessionIdProvider, SessionDetails sessionDetails, SocketRequestHandler socketRequestHandler, ClientDetails clientDetails, EventDispatcher eventDispatcher, GatewaySelector gatewaySelector, Reconnector reconnector) {
        this.socketConnector = socketConnector;
        this.sessionIdProvider = sessionIdProvider;
        this.sessionDetails = sessionDetails;
        this.socketRequestHandler = socketRequestHandler;
        this.eventDispatcher = eventDispatcher;
        this.clientDetails = clientDetails;
        this.gatewaySelector = gatewaySelector;
        this.reconnector = reconnector;
    }

    @Override
    public Object get() {
        return createSession();
    }

    public GatewaySession createSession() {
        // Each session gets its own socket factory over the current gateway list, so the selection
        // is made anew for every session.
        Supplier<GatewaySocketSource> sshSocketSupplier = new GatewaySocketConnector.GatewaySocketFactory(socketConnector, sessionDetails.getGatewayList(), gatewaySelector);

        // Built once per session, so the nick, ids and device fields are taken when the session is
        // created.
        LogonMessage logonMessage = new LogonMessage(sessionDetails.getSessionId(),
                sessionDetails.getNick(), sessionIdProvider.getSessionId(),
                clientDetails.getDeviceModel(), clientDetails.getDeviceName());

        // The login handler writes this message when the channel opens.
        GatewayLogin gatewayLogin = new GatewayLogin(logonMessage);
        GatewayChannelImpl gatewayChannel = new GatewayChannelImpl(sshSocketSupplier, gatewayLogin);

        // Reconnector is shared, so retries scheduled by one connection reach the same policy
        // object.
        return new GatewayConnection(gatewayChannel, eventDispatcher, socketRequestHandler, reconnector);
    }
}
