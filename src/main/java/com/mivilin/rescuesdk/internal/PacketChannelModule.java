/*
 * Guice module that wires the packet channel stack. It binds each interface to its implementation,
 * installs assisted-inject factories for writers, receivers and channel sessions, and supplies the
 * handler list.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.multibindings.Multibinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Common bindings.
 */
public class PacketChannelModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(StatsAggregator.class);
        bind(StreamReader.class).to(FullyReadingStreamReader.class);

        bind(ConnectionFactory.class).to(SocketConnectionFactoryImpl.class);
        bind(PacketChannel.class).annotatedWith(BaseByteHandler.Tagged.class).to(BaseByteHandler.class);

        bind(Sleeper.class).to(ThreadSleeper.class);
        bind(TimeoutScheduler.class).to(TimeoutSchedulerImpl.class);

        install(new FactoryModuleBuilder().build(StreamWriter.StreamWriterFactory.class));
        install(new FactoryModuleBuilder().build(StreamReceiver.ReceiverFactory.class));
        install(new FactoryModuleBuilder().build(PacketSession.ChannelSessionFactory.class));

        // Declares the RequestHandler set even with no members, so a Set<RequestHandler> can be
        // injected as empty when no module contributes.
        Multibinder.newSetBinder(binder(), RequestHandler.class);
    }

    @Provides
    protected List<PacketChannel> provideHandlers() {
        List<PacketChannel> result = new ArrayList<>();
        // Created with new, so Guice injects nothing into this handler. The provider method has no
        // scope, so each injection gets a fresh list.
        result.add(new BaseByteHandler());
        return result;
    }
}
