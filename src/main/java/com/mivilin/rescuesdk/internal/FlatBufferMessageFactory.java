/*
 * Builds a Message flatbuffer from a sequence number and payload. Sender and recipient
 * participants are fixed, and the timestamp is the current time in milliseconds. It returns a
 * Message read from a copy of the finished bytes.
 */
package com.mivilin.rescuesdk.internal;

import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;

import belsaTro.Message;
import belsaTro.Participant;
import belsaTro.Payload;

public class FlatBufferMessageFactory implements MessageFactory {
    @Override
    public Message createMessage(long sequenceId, Payload payload) {
        // Initial capacity of 1 byte; the builder grows its buffer as the message is written.
        final FlatBufferBuilder builder = new FlatBufferBuilder(1);
        // Written into the buffer, but the message below builds its own participants
        Participant.createParticipant(builder, builder.createString("from"), builder.createString("2"), (byte) 1);

        final Message.Builder messageBuilder = new Message.Builder()
                .from(new Participant.Builder().name("from").id("2").type((byte) 1))
                .to(new Participant.Builder().name("to").id("3").type((byte) 2))
                .timestamp(System.currentTimeMillis())
                .payload(payload)
                .sequenceId(sequenceId);

        Message.finishMessageBuffer(builder, messageBuilder.build(builder));

        // sizedByteArray copies just the used bytes, so the returned Message reads its own array
        // rather than the builder's larger backing buffer.
        return Message.getRootAsMessage(ByteBuffer.wrap(builder.sizedByteArray()));
    }
}
