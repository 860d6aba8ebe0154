/*
 * Received chat message carrying the choices offered with it; isSentMessage always returns false.
 */
package com.garnenex.nativeclaims.data.model;

import com.garnenex.nativeclaims.model.MessageOption;

import java.util.Collections;
import java.util.List;

/**
 * Model for received messages
 */
public class NativeClaimsReceivedMessage extends NativeClaimsMessage {
    public final List<MessageOption> choices;

    public NativeClaimsReceivedMessage(String message) {
        // Collections.emptyList is immutable, so the choices of a message built this way cannot be
        // added to.
        this(message, Collections.<MessageOption>emptyList());
    }

    public NativeClaimsReceivedMessage(String message, List<MessageOption> options) {
        super(message);
        this.choices = options;
    }

    @Override
    public boolean isSentMessage() {
        return false;
    }
}
