/*
 * Supplies the session-specific parts that RemoteViewClientFactoryImpl assembles into a remote
 * view client: the access prompt, the capture loop, the packet handlers, the streaming listener
 * and the start handler. Handlers collect in one list kept by this object: collectSessions may add
 * a stop listener around the whiteboard handler and returns the list itself, and startSession
 * appends the capture loop. Because RemoteViewClientFactoryImpl calls collectSessions before
 * startSession, the capture loop is appended to the same list object that was returned earlier.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.streaming.StreamingClient;
import com.mivilin.rescuesdk.api.streaming.camera.event.CameraStreamingStartedEvent;
import com.mivilin.rescuesdk.api.streaming.camera.event.CameraStreamingStoppedEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Factory collaborator in charge of creating various objects for the remote view
 * stage.
 */
public class RemoteViewClientFactory implements RemoteSession {

    private final OptionsProcessor optionsProcessor;
    private final Executor executor;
    private final EventDispatcher eventDispatcher;
    private final DefaultAgentFactory agentFactory;
    private final CaptureLoopFactory captureLoopFactory;
    private final Provider<WhiteboardListener> handlerProvider;
    private Set<CapabilityFlag> dispatchers;
    /**
     * Grows with each startSession call and each collectSessions call whose provider yields a
     * handler; nothing here removes entries.
     */
    private List<PacketHandler> listeners = new ArrayList<>();

    @Inject
    public RemoteViewClientFactory(final OptionsProcessor optionsProcessor,
                                   final ExecutorService executor,
                                   final EventDispatcher eventDispatcher,
                                   CaptureLoopFactory captureLoopFactory,
                                   DefaultAgentFactory agentFactory,
                                   Provider<WhiteboardListener> handlerProvider) {

        this.optionsProcessor = optionsProcessor;
        this.executor = executor;
        this.eventDispatcher = eventDispatcher;
        this.agentFactory = agentFactory;
        this.captureLoopFactory = captureLoopFactory;
        this.handlerProvider = handlerProvider;
    }

    @Override
    public StreamingListener createListener() {

        return new StreamingListener() {
            @Override
            public void onStart(StreamingClient client) {
                // Only start and stop publish camera streaming events; pause and resume publish
                // nothing here.
                eventDispatcher.dispatch(new CameraStreamingStartedEvent(client));
            }

            @Override
            public void onPause(StreamingClient client) {

            }

            @Override
            public void onResume(StreamingClient client) {

            }

            @Override
            public void onStop(StreamingClient client) {
                eventDispatcher.dispatch(new CameraStreamingStoppedEvent());
            }
        };
    }

    @Override
    public ResultHandler createResultHandler() throws SessionException {
        // Always the shared NoOpStage, whose handle calls onPause right away.
        return NoOpStage.getInstance();
    }

    @Override
    public List<PacketChannel> createStreams() {
        // A new empty list on each call, so this service adds no extra channels to the session.
        return new ArrayList<>();
    }

    @Override
    public CaptureLoop startSession(PacketSink transport) throws SessionException {

        CaptureLoop session = captureLoopFactory.create(transport);

        // The cast requires the factory's CaptureLoop to also be a PacketHandler; any other
        // implementation throws ClassCastException here.
        addListener((PacketHandler) session);

        return session;
    }

    @Override
    public NegotiationStep createAccessPrompt(Connection channel) {
        // A new negotiator on each call, bound to the given connection and the shared options
        // processor.
        return new ProtocolNegotiator(channel, optionsProcessor, "FAIL\nScreen monitoring access denied by user.\n\n", "R");
    }

    @Override
    public List<PacketHandler> collectSessions() throws SessionException {

        // The provider may return null, in which case no stop listener is added.
        WhiteboardListener whiteboardHandler = handlerProvider.get();
        if (whiteboardHandler != null) {
            addListener(new StreamingStopListener(eventDispatcher, whiteboardHandler));
        }

        // Returns the live list, not a copy, so a later startSession call changes what the caller
        // holds.
        return listeners;
    }

    protected void addListener(PacketHandler whiteboardHandler) {

        this.listeners.add(whiteboardHandler);
    }
}
