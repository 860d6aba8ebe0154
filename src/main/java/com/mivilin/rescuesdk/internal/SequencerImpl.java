/*
 * Counts outgoing messages and keeps a FIFO of sequence ids that await acknowledgement. An
 * incoming acknowledgement, payload type 25, must match the oldest pending id, or a protocol error
 * is reported. Every other incoming message is answered with an acknowledgement that carries its
 * sequence id, sent through the owning session. Calls are expected in the session's order:
 * getCounter, then recordSent.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicLong;

import belsaTro.Acknowledgement;
import belsaTro.Message;
import belsaTro.Payload;

public class SequencerImpl implements MessageSequencer {

    private final ProtocolErrorListener transport;
    private final MessageSession session;
    /**
     * The next sequence id. It starts at 0 and rises once per recorded message, including
     * acknowledgements.
     */
    private long counter;
    private Queue<Long> pending = new LinkedList<Long>();

    @Inject
    public SequencerImpl(ProtocolErrorListener transport, @Assisted MessageSession session) {
        this.transport = transport;
        this.session = session;
    }

    @Override
    public void reset() {
        pending.clear();
        counter = 0;
    }

    @Override
    public void recordSent(Message message) {
        // The counter advances even for acknowledgements, so their ids stay unique among outgoing
        // messages.
        counter += 1;
        // 25 is the acknowledgement payload type
        if (25 != message.payloadType()) {
            // Acknowledgements are never queued, so nothing waits for an acknowledgement of an
            // acknowledgement.
            pending.add(message.sequenceId());
        }
    }

    @Override
    public long getCounter() {
        return counter;
    }

    @Override
    public int getPendingCount() {
        return pending.size();
    }

    @Override
    public void process(Message message) {
        if (message.payloadType() == 25) {
            handleAcknowledgement(message);
        } else {
            sendAcknowledgement(message);
        }
    }

    private void handleAcknowledgement(Message message) {
        // An AtomicLong lets the anonymous visitor write the id back. If the payload holds no
        // Acknowledgement, the id stays 0.
        final AtomicLong ackSequenceId = new AtomicLong();
        message.acceptPayloadVisitor(new Payload.Visitor() {
            @Override
            public void visitAcknowledgement(Acknowledgement ack) {
                ackSequenceId.set(ack.sequenceId());
            }
        });

        // An ack that arrives with nothing pending is a protocol error.
        Long sequenceId = pending.peek();
        // Acknowledgements must arrive in send order. With pending [3, 4], an ack for 3 removes 3,
        // but an ack for 4 reports an error and leaves the queue unchanged. An ack with nothing
        // pending is also an error.
        if (sequenceId != null && ackSequenceId.get() == sequenceId.longValue()) {
            pending.remove();
        } else {
            transport.reportProtocolError();
        }
    }

    private void sendAcknowledgement(Message message) {
        if (message.payloadType() != 25) {
            long sequenceId = message.sequenceId();
            Payload payload = Payload.asPayload(new Acknowledgement.Builder().sequenceId(sequenceId));
            // session.send calls recordSent, so each acknowledgement raises the counter without
            // adding to pending.
            session.send(payload);
        }
    }
}
