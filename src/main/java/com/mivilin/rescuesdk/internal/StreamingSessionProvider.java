/*
 * Singleton raw-typed Guice provider whose get returns ProxyFactory.createProxy for
 * StreamingSession. The module therefore injects that object wherever a StreamingSession is
 * requested.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Provider;

final class StreamingSessionProvider implements Provider {

    private static final Provider INSTANCE = new StreamingSessionProvider();

    private StreamingSessionProvider() {
    }

    public static Provider getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object get() {
        return ProxyFactory.createProxy(StreamingSession.class);
    }
}
