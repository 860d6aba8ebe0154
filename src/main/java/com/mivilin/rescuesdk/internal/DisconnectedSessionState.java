/*
 * Terminal session state: connect and updateConfig throw IllegalStateException with the shared
 * message, disconnect is a no-op, and it offers no entry action.
 */
package com.mivilin.rescuesdk.internal;

/**
 * Session state after disconnection; rejects connecting and config updates.
 */
public class DisconnectedSessionState implements SessionState {

    public static final String ILLEGAL_STATE_MESSAGE =
            "Can not perform this operation on this session instance (DisconnectedState)";

    @Override
    public void connect(SessionConfigFactory sessionConfig) {
        throw new IllegalStateException(ILLEGAL_STATE_MESSAGE);
    }

    @Override
    public void updateConfig(SessionDetails details) {
        throw new IllegalStateException(ILLEGAL_STATE_MESSAGE);
    }

    @Override
    public void disconnect() {
        // no operation
    }

    @Override
    public Runnable getEntryAction() {
        // null rather than a no-op Runnable, so a caller must check before running it.
        return null;
    }
}
