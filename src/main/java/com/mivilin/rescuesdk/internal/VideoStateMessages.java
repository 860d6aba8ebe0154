/*
 * Fills the ConnectionParams getters with encoded video state messages: each getter builds a
 * message with 0L as first argument around one payload, serializes it and returns the bytes as
 * standard Base64 text. getSessionKey carries the paused payload, getSessionId resumed,
 * getClientId frozen and getToken unfrozen.
 */
package com.mivilin.rescuesdk.internal;

import com.google.common.io.BaseEncoding;
import com.google.inject.Inject;

import belsaTro.Message;
import belsaTro.Payload;
import belsaTro.VideoStreamFrozen;
import belsaTro.VideoStreamPaused;
import belsaTro.VideoStreamResumed;
import belsaTro.VideoStreamUnfrozen;

public class VideoStateMessages implements ConnectionParams {

    private final MessageFactory messageFactory;

    private final MessageSerializer messageSerializer;

    @Inject
    public VideoStateMessages(MessageFactory messageFactory, MessageSerializer messageSerializer) {
        this.messageFactory = messageFactory;
        this.messageSerializer = messageSerializer;
    }


    @Override
    public String getSessionKey() {
        return encodePayload(Payload.asPayload(new VideoStreamPaused.Builder()));
    }

    @Override
    public String getSessionId() {
        return encodePayload(Payload.asPayload(new VideoStreamResumed.Builder()));
    }

    @Override
    public String getClientId() {
        return encodePayload(Payload.asPayload(new VideoStreamFrozen.Builder()));
    }

    @Override
    public String getToken() {
        return encodePayload(Payload.asPayload(new VideoStreamUnfrozen.Builder()));
    }

    /**
     * A new message is created and serialized on every call; nothing is cached.
     */
    private String encodePayload(Payload payload) {
        Message msg = messageFactory.createMessage(0L, payload);

        byte[] serialized = messageSerializer.serialize(msg);

        return BaseEncoding.base64().encode(serialized);
    }
}
