/*
 * A first-in, first-out buffer of chat messages: offer appends at the tail and poll removes from
 * the head. poll returns nothing on an empty queue instead of throwing.
 */
package com.garnenex.nativeclaims.queue;

import android.support.annotation.NonNull;

import com.garnenex.common.util.Maybe;
import com.garnenex.nativeclaims.data.model.NativeClaimsMessage;

import java.util.ArrayDeque;
import java.util.Deque;

public final class MessageQueue {
    private Deque<NativeClaimsMessage> messages = new ArrayDeque<>();

    public final Maybe<NativeClaimsMessage> poll() {
        if (hasMessages()) {
            // pop removes from the head, the opposite end from the add in offer, which is what
            // keeps the order first-in, first-out.
            return Maybe.just(this.messages.pop());
        }
        return Maybe.nothing();
    }

    public final boolean hasMessages() {
        return !this.messages.isEmpty();
    }

    public final boolean offer(@NonNull NativeClaimsMessage message) {
        // ArrayDeque rejects null, so a null message throws NullPointerException here; otherwise
        // the deque grows as needed and the method returns true.
        this.messages.add(message);
        return true;
    }
}
