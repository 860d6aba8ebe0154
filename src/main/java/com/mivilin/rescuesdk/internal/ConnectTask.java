/*
 * Drives the connect step of a session: getEntryAction builds a SessionDescriptorFetcher that
 * reports back through the listener field and wraps it in a CancellableTask, which it keeps. When
 * session details arrive, the callback stores them on the session and announces them with an
 * event. It then checks the filter chain on the executor and, if the details pass, installs the
 * state built by the ActionFactory and dispatches a SessionConnectionEvent. How disconnect behaves
 * depends on whether getEntryAction has run yet.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.session.event.DisconnectedEvent;

import java.util.concurrent.Executor;

/**
 * Attempts to issue a session request to the session authority.
 */
final class ConnectTask extends NoOpSessionListener {
    Executor executor;
    private SessionDescriptorFetcher.Factory connectionFactory;
    EventDispatcher eventDispatcher;
    SessionFilterChain callbacks;
    SessionImpl session;
    SessionConfigFactory sessionConfig;
    private ActionFactory actionFactory;
    /**
     * Stays null until getEntryAction runs. Each call to getEntryAction replaces it, and
     * disconnect reads it to choose between deferring and dispatching.
     */
    private CancellableTask connectRunnable;

    @Inject
    public ConnectTask(SessionDescriptorFetcher.Factory connectionFactory, EventDispatcher eventDispatcher, Executor executor,
                       ActionFactory actionFactory, SessionFilterChain filters,
                       @Assisted SessionImpl session, @Assisted SessionConfigFactory config) {
        this.connectionFactory = connectionFactory;
        this.eventDispatcher = eventDispatcher;
        this.executor = executor;
        this.actionFactory = actionFactory;
        this.callbacks = filters;
        this.session = session;
        this.sessionConfig = config;
    }

    /**
     * Applies the fetched session details and, if they pass the filters, attaches the matching state.
     */
    SessionDescriptorFetcher.Callback listener = new SessionDescriptorFetcher.Callback() {
        @Override
        public void onDescriptor(final SessionDetails details) {
            details.setConfig(sessionConfig);
            // Stored at once: the bus delivers the event on the main thread, maybe after the websocket opened and needed it.
            session.onConfigChanged(new SessionConfigEvent(session, details));
            eventDispatcher.dispatch(new SessionConfigEvent(session, details));
            // The filter check, the state change and the connection event run in that order on the
            // executor, so the new state is set before listeners hear of the connection.
            executor.execute(() -> {
                if (callbacks.passes(details)) {
                    attachState(details);
                    eventDispatcher.dispatch(new SessionConnectionEvent(session));
                }
            });
        }
    };

    /**
     * Dispatches a {@link DisconnectedEvent}, deferred to the connect task if one was started.
     */
    @Override
    public final void disconnect() {
        // Once a task exists, the DisconnectedEvent is not dispatched here but handed to that
        // task's cancel listener.
        if (connectRunnable != null) {
            connectRunnable.setCancelListener(() -> {
                eventDispatcher.dispatch(new DisconnectedEvent(session));
            });
        } else {
            eventDispatcher.dispatch(new DisconnectedEvent(session));
        }
    }

    @Override
    public final Runnable getEntryAction() {
        // A new fetcher and task are built on each call, each wired to the same listener callback.
        SessionDescriptorFetcher descriptorFetcher = connectionFactory.create(sessionConfig, listener);
        connectRunnable = new CancellableTask(descriptorFetcher);
        return connectRunnable;
    }

    final void attachState(SessionDetails details) {
        SessionState actionState = actionFactory.create(session, details);
        session.setState(actionState);
    }

    interface ConnectTaskFactory {
        ConnectTask create(SessionImpl session, SessionConfigFactory sessionConfig);
    }
}
