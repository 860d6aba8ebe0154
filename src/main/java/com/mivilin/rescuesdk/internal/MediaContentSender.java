/*
 * Wraps each string it is handed in a media message payload and sends it over the message session
 * given at construction.
 */
package com.mivilin.rescuesdk.internal;

import belsaTro.MediaMessage;
import belsaTro.Payload;

public class MediaContentSender implements StringHandler {

    private final MessageSession sender;

    public MediaContentSender(MessageSession sender) {
        this.sender = sender;
    }

    @Override
    public void handle(String content) {
        sender.send(Payload.asPayload(new MediaMessage.Builder().content(content)));
    }
}
