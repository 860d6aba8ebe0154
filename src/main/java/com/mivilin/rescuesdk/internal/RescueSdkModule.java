/*
 * Guice module that wires the SDK's internal interfaces to their implementations. It uses plain
 * bindings, two fixed instances, assisted-inject factories for sequencers, transports and message
 * sessions, and a multibound set of JSON transformers. Classes that receive these interfaces by
 * injection get the implementations chosen here. The streaming session is the exception: it comes
 * from StreamingSessionProvider rather than from a concrete class.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.AbstractModule;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.multibindings.Multibinder;

public class RescueSdkModule extends AbstractModule {
    @Override
    protected void configure() {
        // A Multibinder contributes to a Set<JsonTransformer>, so other modules can add further
        // transformers to the same injected set.
        Multibinder.newSetBinder(binder(), JsonTransformer.class).addBinding().toInstance(new WebSocketFeature());

        // No scope is given, so Guice asks the provider again for each injection of
        // StreamingSession.
        bind(StreamingSession.class).toProvider(StreamingSessionProvider.getInstance());
        bind(SessionListener.class).to(RescueSessionController.class);
        bind(SessionConnection.class).to(SessionConnectionImpl.class);
        bind(MessageSerializer.class).to(MessageSerializerImpl.class);
        bind(MessageParser.class).to(MessageParserImpl.class);
        bind(MessageFactory.class).to(FlatBufferMessageFactory.class);
        bind(ProtocolErrorListener.class).toInstance(ProtocolErrorReporter.getInstance());
        bind(ReconnectPolicy.class).to(PeriodicNotifier.class);
        bind(Reconnector.ReconnectorFactory.class).to(DefaultReconnectorFactory.class);

        // FactoryModuleBuilder generates the factory's implementation: the create method's
        // parameters are passed in, and the implementation's other constructor arguments are
        // injected.
        install(new FactoryModuleBuilder()
                .implement(MessageSequencer.class, SequencerImpl.class)
                .build(MessageSequencer.SequencerFactory.class));

        install(new FactoryModuleBuilder().implement(Transport.class, WebSocketTransport.class).build(Transport.TransportFactory.class));
        bind(CountingTransport.CountingTransportFactory.class).to(CountingTransportFactoryImpl.class);
        install(new FactoryModuleBuilder().implement(MessageSession.class, MessageSessionImpl.class).build(MessageSession.MessageSessionFactory.class));
    }

    /**
     * Adds a "feature" field set to "websocketCommunication" and returns the same builder, so
     * transformers can be applied one after another.
     */
    static class WebSocketFeature implements JsonTransformer {

        private WebSocketFeature() {
        }

        @Override
        public JsonFieldBuilder transform(final JsonFieldBuilder builder) {
            builder.field("feature").setValue("websocketCommunication");
            return builder;
        }
    }
}
