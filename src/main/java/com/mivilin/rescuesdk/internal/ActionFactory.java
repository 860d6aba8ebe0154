package com.mivilin.rescuesdk.internal;

/**
 * Creates the session state for the given session details.
 */
public interface ActionFactory {
    /**
     * Builds the state that follows a successful connect for the given details.
     */
    SessionState create(SessionImpl session, SessionDetails details);
}
