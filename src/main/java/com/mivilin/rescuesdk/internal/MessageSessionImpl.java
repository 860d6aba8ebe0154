/*
 * Sits between a Transport and the payload protocol. An outgoing payload gets the sequencer's
 * current id, is serialized, recorded and written to the transport. An incoming buffer is parsed,
 * handed to the sequencer, which acknowledges it or matches it against pending ids, and then
 * offered to every visitor. The constructor creates the sequencer with this session, so the
 * sequencer's acknowledgements go out through send, and it registers this object as the
 * transport's listener.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.Stream;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import belsaTro.Message;
import belsaTro.Payload;

/**
 * Sends payloads over the transport and dispatches incoming messages to the payload visitors.
 */
public class MessageSessionImpl implements MessageSession {

    private final Set<Payload.Visitor> visitors;
    private final Set<Teardown> listeners;
    private final MessageFactory messageFactory;
    private final Transport connection;
    private final MessageSequencer sequencer;
    private final MessageSerializer encoder;
    private final MessageParser decoder;

    @Inject
    public MessageSessionImpl(MessageSequencer.SequencerFactory sequencerFactory,
                              MessageSerializer encoder,
                              MessageParser decoder,
                              MessageFactory messageFactory,
                              @Assisted Transport connection) {
        this.connection = connection;
        this.sequencer = sequencerFactory.create(this);
        this.encoder = encoder;
        this.decoder = decoder;
        this.messageFactory = messageFactory;
        // Backed by ConcurrentHashMap, so adding or removing visitors while onBuffer iterates does
        // not throw ConcurrentModificationException.
        this.visitors = Collections.newSetFromMap(new ConcurrentHashMap<Payload.Visitor, Boolean>());
        this.listeners = new HashSet<Teardown>();

        connection.setListener(this);
    }

    @Override
    public Set<Payload.Visitor> getVisitors() {
        return visitors;
    }

    @Override
    public void send(Payload payload) {
        // A payload sent while the transport is closed is dropped silently and uses no sequence
        // id.
        if (connection.isOpen()) {
            // The id is read before recordSent increments the counter, so the first message after
            // a reset gets 0 and the next gets 1.
            long sequenceId = sequencer.getCounter();
            Message message = messageFactory.createMessage(sequenceId, payload);
            byte[] serialized = encoder.serialize(message);
            sequencer.recordSent(message);
            connection.send(serialized);

            // Every listener's teardown runs after each successful send, not just the first.
            Stream.of(listeners).forEach(ListenerCloser.getInstance());

            logMessage("sent", message);
        }
    }

    private static void logMessage(String message, Message data) {
    }

    @Override
    public Set<Teardown> getListeners() {
        return listeners;
    }

    @Override
    public void clear() {
        visitors.clear();
    }

    @Override
    public void onBuffer(ByteBuffer buffer) {
        Message message = decoder.parse(buffer);

        logMessage("received", message);

        // The sequencer runs first, so an acknowledgement reply is sent before any visitor sees
        // the message.
        sequencer.process(message);
        for (Payload.Visitor visitor : visitors) {
            message.acceptPayloadVisitor(visitor);
        }
    }
}
