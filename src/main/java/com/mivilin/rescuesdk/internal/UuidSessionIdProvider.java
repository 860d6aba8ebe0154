package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

/**
 * Uses the persistent device UUID as the session id.
 */
public class UuidSessionIdProvider implements SessionIdProvider {

    private final UuidProvider provider;

    @Inject
    public UuidSessionIdProvider(UuidProvider provider) {
        this.provider = provider;
    }

    @Override
    public String getSessionId() {
        return provider.getUuid();
    }
}
