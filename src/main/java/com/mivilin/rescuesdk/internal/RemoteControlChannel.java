package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;

import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Handles the REMCTRL channel; each incoming connection gets its own RemoteControlRequest.
 */
public class RemoteControlChannel extends RequestHandler {

    private static final String CHANNEL_NAME = "REMCTRL";
    private ExecutorService executor;
    private final RemoteViewClientFactoryHost negotiationFactory;
    private final PauseStateTracker sessionFactory;
    private final Map<String, Provider<RemoteSession>> providers;

    @Inject
    public RemoteControlChannel(ExecutorService executorService,
                                EventDispatcher eventDispatcher,
                                RemoteViewClientFactoryHost negotiationFactory,
                                PauseStateTracker sessionFactory,
                                Map<String, Provider<RemoteSession>> providers) {
        super(CHANNEL_NAME);
        this.executor = executorService;
        this.negotiationFactory = negotiationFactory;
        this.sessionFactory = sessionFactory;
        this.providers = providers;
        // The PauseStateTracker is registered with the event dispatcher so it receives events and
        // reports the paused state when a session is created.
        eventDispatcher.add(sessionFactory);
    }

    @Override
    protected StartableSubsystem createState(Connection stream) {
        // The arguments are passed in the order the session constructor expects; the field names
        // differ from the parameter names there, but the types line up.
        return new RemoteControlRequest(executor,
                sessionFactory, negotiationFactory,
                stream, providers);
    }
}
