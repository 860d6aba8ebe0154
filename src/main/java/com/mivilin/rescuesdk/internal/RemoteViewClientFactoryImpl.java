/*
 * Assembles a RemoteViewClientImpl from a RemoteSession. It builds a chunked packet reader from
 * the session's handlers and combines it with a copy of the injected channels and the session's
 * own streams into a PacketSession, created with the "RC" argument. It wraps the reader in a
 * PlainPacketSink that becomes the client's packet sink, then takes the prompt, capture loop,
 * listener and start handler from the session.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class RemoteViewClientFactoryImpl implements RemoteViewClientFactoryHost {

    private final EventDispatcher eventDispatcher;
    private final ExecutorService executor;
    private final List<PacketChannel> qualityListeners;
    private final PacketSession.ChannelSessionFactory resolver;
    private ChunkedPacketReader.ChunkReaderFactory handlerFactory;
    private final Provider<ActivityLifecycleListener> statsProvider;

    @Inject
    public RemoteViewClientFactoryImpl(final EventDispatcher eventDispatcher,
                                       final ExecutorService executor,
                                       final List<PacketChannel> qualityListeners,
                                       final PacketSession.ChannelSessionFactory resolver,
                                       final Provider<ActivityLifecycleListener> statsProvider,
                                       final ChunkedPacketReader.ChunkReaderFactory handlerFactory) {

        this.eventDispatcher = eventDispatcher;
        this.executor = executor;
        this.qualityListeners = qualityListeners;
        this.resolver = resolver;
        this.statsProvider = statsProvider;
        this.handlerFactory = handlerFactory;
    }

    @Override
    public RemoteViewClient create(Connection channel, RemoteSession service, boolean asynchronous) throws SessionException {

        // collectSessions runs before startSession here, so the capture loop is appended to the
        // handler list after the reader has been built from it.
        ChunkedPacketReader eventPipeline = handlerFactory.create(service.collectSessions());
        // Each create call adds its channels to its own copy of the injected list.
        List<PacketChannel> sessionChannels = new ArrayList<>(qualityListeners);
        sessionChannels.add(eventPipeline);
        List<PacketChannel> queues = service.createStreams();

        sessionChannels.addAll(queues);

        PacketSession connector = resolver.create(channel, "RC", sessionChannels);
        PacketSink transport = new PlainPacketSink(eventPipeline);
        NegotiationStep prompt = service.createAccessPrompt(channel);
        // The capture loop gets the sink that wraps the same reader the session was built with.
        CaptureLoop session = service.startSession(transport);
        StreamingListener callbacks = service.createListener();
        ResultHandler pauseSource = service.createResultHandler();

        // The asynchronous flag becomes the client's autoPause setting, which makes the client
        // pause as soon as the receive loop begins streaming.
        return new RemoteViewClientImpl(executor, eventDispatcher, statsProvider, prompt, callbacks, pauseSource, session, channel, connector, asynchronous, transport);
    }
}
