/*
 * Binds the streaming side of remote viewing: three message readers, an assisted factory for chunk
 * readers, the remote view client factory host, the pause state tracker, the RemoteControlChannel
 * request handler, three streaming event producers and the options processor. FeatureModule
 * installs it, and its reader and producer entries merge into maps and sets that other modules
 * also feed.
 */
package com.mivilin.rescuesdk.internal.ext;

import com.google.inject.AbstractModule;
import com.google.inject.Binder;
import com.google.inject.Module;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.multibindings.MapBinder;
import com.google.inject.multibindings.Multibinder;
import com.mivilin.rescuesdk.api.eventbus.Producer;
import com.mivilin.rescuesdk.api.streaming.event.StreamingFreezeStateEvent;
import com.mivilin.rescuesdk.api.streaming.event.StreamingPauseStateEvent;
import com.mivilin.rescuesdk.api.streaming.event.StreamingStateEvent;
import com.mivilin.rescuesdk.internal.AckPacket;
import com.mivilin.rescuesdk.internal.ChunkedPacketReader;
import com.mivilin.rescuesdk.internal.SessionProducers;
import com.mivilin.rescuesdk.internal.FiveIntMessage;
import com.mivilin.rescuesdk.internal.IntPacket;
import com.mivilin.rescuesdk.internal.MessageReader;
import com.mivilin.rescuesdk.internal.OptionsProcessor;
import com.mivilin.rescuesdk.internal.OptionsProcessorImpl;
import com.mivilin.rescuesdk.internal.PauseStateTracker;
import com.mivilin.rescuesdk.internal.RemoteControlChannel;
import com.mivilin.rescuesdk.internal.RemoteViewClientFactoryHost;
import com.mivilin.rescuesdk.internal.RemoteViewClientFactoryImpl;
import com.mivilin.rescuesdk.internal.RequestHandler;

/**
 * Provides services and handlers for remote screen viewing and control.
 */
public class StreamingModule extends AbstractModule {

    @Override
    protected void configure() {
        install(new StreamingHandlerBindings());
        // Without an implement() call, the generated ChunkReaderFactory builds each method's
        // declared return type and takes assisted parameters from the method's arguments.
        install(new FactoryModuleBuilder().build(ChunkedPacketReader.ChunkReaderFactory.class));
        bind(RemoteViewClientFactoryHost.class).to(RemoteViewClientFactoryImpl.class);
        // An untargeted binding: Guice builds PauseStateTracker through its own constructor and
        // checks at injector creation that it can do so.
        bind(PauseStateTracker.class);

        // Contributes to the RequestHandler set, which other modules can also add handlers to.
        Multibinder.newSetBinder(binder(), RequestHandler.class).addBinding().to(RemoteControlChannel.class);

        // The same SessionProducers set that AudioStreamingModule adds its audio producers to.
        Multibinder<Producer> sessionEventProducers = Multibinder.newSetBinder(binder(), Producer.class, SessionProducers.class);
        sessionEventProducers.addBinding().toInstance(Producer.forClass(StreamingPauseStateEvent.class));
        sessionEventProducers.addBinding().toInstance(Producer.forClass(StreamingFreezeStateEvent.class));
        sessionEventProducers.addBinding().toInstance(Producer.forClass(StreamingStateEvent.class));

        bind(OptionsProcessor.class).to(OptionsProcessorImpl.class);
    }

    static class StreamingHandlerBindings implements Module {

        private StreamingHandlerBindings() {
        }

        @Override
        public void configure(Binder binder) {
            // Keys are message type ids; 301 comes from FeatureModule, and a repeated id makes
            // injector creation fail.
            MapBinder<Integer, MessageReader> readerMapBinder = MapBinder.newMapBinder(binder, Integer.class, MessageReader.class);
            readerMapBinder.addBinding(305).to(IntPacket.IntPacketFactory.class);
            readerMapBinder.addBinding(302).to(FiveIntMessage.FiveIntMessageReader.class);
            readerMapBinder.addBinding(201).to(AckPacket.AckPacketFactory.class);
        }
    }
}
