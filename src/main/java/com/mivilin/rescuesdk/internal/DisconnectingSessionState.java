/*
 * Transitional session state in which connect, updateConfig and disconnect change nothing and have
 * no entry action. Each call only logs a warning.
 */
package com.mivilin.rescuesdk.internal;

import org.slf4j.Logger;

/**
 * Session state while disconnecting; every operation only logs a warning.
 */
public class DisconnectingSessionState implements SessionState {

    /**
     * Each instance gets a logger named after its runtime class, so a subclass logs under its own
     * name.
     */
    private final Logger log = ExternalLoggerFactory.getLogger(this.getClass());

    @Override
    public void connect(SessionConfigFactory config) {
        log.warn("This session instance is already disconnecting");
    }

    @Override
    public void updateConfig(SessionDetails details) {
        log.warn("This session instance is already disconnecting");

    }

    @Override
    public void disconnect() {
        log.warn("This session instance is already disconnecting");
    }

    @Override
    public Runnable getEntryAction() {
        return null;
    }
}
