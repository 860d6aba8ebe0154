/*
 * Guice-bound factory that wraps whatever Transport the injected TransportFactory returns on each
 * call, so each CountingTransport starts its counts at zero.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

public class CountingTransportFactoryImpl implements CountingTransport.CountingTransportFactory {

    private final Transport.TransportFactory transportFactory;

    @Inject
    public CountingTransportFactoryImpl(Transport.TransportFactory transportFactory) {
        this.transportFactory = transportFactory;
    }

    @Override
    public CountingTransport create() {
        return new CountingTransport(transportFactory.create());
    }
}
