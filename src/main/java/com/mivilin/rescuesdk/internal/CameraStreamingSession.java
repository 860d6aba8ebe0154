/*
 * Bridges a shared media streaming session into a message session. On start it borrows the camera
 * session from a shared holder and waits on a gate until the holder's callback has stored it. It
 * then starts that session with an audio capability and publishes the resulting client in an
 * event. Incoming media messages reach the streaming session through the visitor this class
 * exposes, and outgoing content leaves through MediaContentSender. stop relies on the session and
 * client that start sets.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.streaming.StreamingClient;
import com.mivilin.rescuesdk.api.streaming.camera.event.CameraStreamingStartedEvent;
import com.mivilin.rescuesdk.api.streaming.camera.event.CameraStreamingStoppedEvent;

import java.util.HashSet;
import java.util.Set;

import belsaTro.MediaMessage;
import belsaTro.Payload;

public class CameraStreamingSession implements StreamingSession {

    private final EventDispatcher eventDispatcher;
    private final RemoteStreamingClient.RemoteStreamingClientFactory clientFactory;
    private final SharedResource<MediaStreamingSession> cameraHolder;
    private final VideoStateSender.VideoStateSenderFactory encoderFactory;
    /**
     * Holds the one visitor added in the constructor; callers merge this set into a message
     * session's visitors so media messages are routed to handleMediaMessage.
     */
    private final Set<Payload.Visitor> visitors = new HashSet<>();
    MediaStreamingSession streamSession;
    final EncodedMessageListener mediaSink;
    final Gate lifecycle;
    private StreamingClient streamingClient;

    @Inject
    public CameraStreamingSession(EventDispatcher eventDispatcher,
                                  RemoteStreamingClient.RemoteStreamingClientFactory clientFactory,
                                  SharedResource<MediaStreamingSession> cameraHolder,
                                  EncodedMessageListener mediaSink,
                                  Gate gate,
                                  VideoStateSender.VideoStateSenderFactory encoderFactory) {
        this.eventDispatcher = eventDispatcher;
        this.clientFactory = clientFactory;
        this.cameraHolder = cameraHolder;
        this.mediaSink = mediaSink;
        this.lifecycle = gate;
        this.encoderFactory = encoderFactory;

        visitors.add(new Payload.Visitor() {
            @Override
            public void visitMediaMessage(MediaMessage message) {
                handleMediaMessage(message);
            }
        });
    }

    /**
     * The holder's callback stores the session and its logging listener before opening the gate,
     * and block is called right after obtain, so start only reads streamSession after that
     * callback has run.
     */
    private void subscribeCamera() {
        cameraHolder.obtain(session -> {
            streamSession = session;
            streamSession.setListener(new LogSink(mediaSink));
            lifecycle.open();
        });

        lifecycle.block();
    }

    @Override
    public void start(MessageSession sender) {
        subscribeCamera();

        Set<CapabilityFlag> capabilities = new HashSet<>();
        capabilities.add(CapabilityFlag.AUDIO_STREAM);

        // The same control-commands object is given both to the streaming session and to the
        // client factory, so the client and the session share one encoder control.
        ControlCommands listener = encoderFactory.create(streamSession);
        streamSession.start(new MediaContentSender(sender), listener, capabilities);
        streamingClient = clientFactory.create(streamSession, listener);
        eventDispatcher.dispatch(new CameraStreamingStartedEvent(streamingClient));
    }

    @Override
    public void stop() {
        // Both fields are null until start has run, so calling stop first throws
        // NullPointerException; the stream is stopped before the shared camera is released.
        streamSession.stop();
        cameraHolder.release();
        streamingClient.stop();
        eventDispatcher.dispatch(new CameraStreamingStoppedEvent());
    }

    @Override
    public Set<Payload.Visitor> getVisitors() {
        return visitors;
    }

    /**
     * Forwards only the message's content string to the streaming session.
     */
    private void handleMediaMessage(MediaMessage payload) {
        streamSession.sendMessage(payload.content());
    }
}
