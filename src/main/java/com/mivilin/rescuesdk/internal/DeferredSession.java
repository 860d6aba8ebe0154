/*
 * Stands in for a session that is created later. connect dispatches ConnectingEvent on the
 * caller's thread, then asks SessionProvider for the real session on the injected executor and
 * connects it there. The session field and the disconnectRequested flag are guarded by this
 * object's monitor. A disconnect that races the background work therefore either reaches the
 * created session or stops it from being stored and connected. Until creation, disconnect emits
 * the close events itself and getTrafficStats reports zeros; the other delegating accessors need
 * the session to exist.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.ext.Extension;
import com.mivilin.rescuesdk.api.session.config.SessionConfig;
import com.mivilin.rescuesdk.api.session.event.ConnectingEvent;
import com.mivilin.rescuesdk.api.session.event.DisconnectedEvent;
import com.mivilin.rescuesdk.api.session.event.SessionClosedByUserEvent;
import com.mivilin.rescuesdk.internal.ext.Extensions;

import java.util.Map;
import java.util.concurrent.Executor;

public class DeferredSession implements RescueSession {
    private RescueSession session;
    private final SessionProvider provider;
    private boolean disconnectRequested;
    private final Map<Class,Object> extensions;
    private EventDispatcher eventBus;
    private final EventDispatcher globalEventBus;
    private final Executor executor;

    @Inject
    public DeferredSession(@Extensions Map<Class, Object> extensions, @ApiBus EventDispatcher eventBus,
                        EventDispatcher globalEventBus, Executor executor, SessionProvider provider) {
        this.provider = provider;
        this.extensions = extensions;
        this.eventBus = eventBus;
        this.globalEventBus = globalEventBus;
        this.executor = executor;
        globalEventBus.add(new PublicEventForwarder(eventBus));
        eventBus.add(new DispatchLogger());
    }


    @Override
    public EventDispatcher getEventBus() {
        return eventBus;
    }

    @Override
    public EventDispatcher getDispatcher() {
        return globalEventBus;
    }

    /**
     * Precondition: the background task started by connect has stored session; before that,
     * session is null here.
     */
    @Override
    public SessionDetails getDescriptor() {
        return session.getDescriptor();
    }

    @Override
    public void setDescriptor(SessionDetails descriptor) {
        session.setDescriptor(descriptor);
    }

    @Override
    public void setState(SessionState state) {
        session.setState(state);
    }

    @Override
    public SessionControl getConfig() {
        return session.getConfig();
    }

    @Override
    public ChatChannel getFactory() {
        return session.getFactory();
    }

    @Override
    public StatsAggregator getTransport() {
        return session.getTransport();
    }

    @Override
    public RescueTrafficStats getTrafficStats() {
        synchronized (this) {
            if (session != null) {
                return session.getTrafficStats();
            }
        }
        // Zero for both counters whenever no session has been stored, including after a disconnect
        // that came first.
        return new RescueTrafficStats(0L, 0L);
    }

    @Override
    public void connect(final SessionConfig config) {
        globalEventBus.dispatch(new ConnectingEvent(this));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Created outside the lock so a slow provider does not block disconnect on another
                // thread.
                RescueSession created = provider.createSession();
                synchronized (DeferredSession.this) {
                    // If disconnect already ran, the new session is dropped without connecting;
                    // disconnect has then emitted the close events itself.
                    if (!disconnectRequested) {
                        session = created;
                        // Connecting under the lock means a later disconnect sees a connected session.
                        created.connect(config);
                    }
                }
            }
        });
    }

    @Override
    public void disconnect() {
        RescueSession current = null;
        synchronized (this) {
            current = session;
            disconnectRequested = true;
        }
        // Called outside the lock; no close events are dispatched here in this branch.
        if (current != null) {
            current.disconnect();
        } else {
            // No real session exists to report the close, so both events are dispatched here,
            // closed-by-user first.
            globalEventBus.dispatch(new SessionClosedByUserEvent(DeferredSession.this));
            globalEventBus.dispatch(new DisconnectedEvent(this));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Extension> T getExtension(Class<T> extensionClass) {
        // Unchecked cast; a class missing from the map yields null from get.
        return (T) extensions.get(extensionClass);
    }


}
