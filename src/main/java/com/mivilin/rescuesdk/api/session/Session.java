package com.mivilin.rescuesdk.api.session;

import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.ext.Extension;
import com.mivilin.rescuesdk.api.session.config.SessionConfig;

/**
 * Represents a session. Can be used to register for events, such as connected, disconnected,
 * etc., allows access to extensions, and can disconnect the active session.
 *
 * @see SessionFactory
 */
public interface Session {
    /**
     * Starts a new session based on the session configuration provided in
     * the {@link SessionConfig}.
     *
     * @param sessionConfig the session configuration
     */
    void connect(final SessionConfig sessionConfig);

    /**
     * Disconnects an active session.
     */
    void disconnect();

    /**
     * Returns an extension based on the requested type.
     *
     * @param extensionType identifies the type of extension to return
     * @param <T>           the type of extension instance that's returned
     * @return an instance of the {@link Extension} type used
     */
    <T extends Extension> T getExtension(Class<T> extensionType);

    /**
     * Returns the event bus associated with a session.
     * <p>
     * The event bus can be used to register for session events. Events include connected,
     * disconnected, etc. See the {@link com.mivilin.rescuesdk.api.session.event event list} for
     * more information.
     *
     * @return the event bus
     */
    EventDispatcher getEventBus();
}
