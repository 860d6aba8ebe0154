/*
 * Base for chat messages: subclasses fix whether a message was sent or received, while delay,
 * enabled and state stay public and mutable for callers.
 */
package com.garnenex.nativeclaims.data.model;

/**
 * Class to represent individual messages in a stream conversation
 */
public abstract class NativeClaimsMessage {

    public final String message;

    public int delay = 3;
    public boolean enabled = true;
    public State state = State.DEFAULT;

    protected NativeClaimsMessage(String message) {
        this.message = message;
    }

    public enum State {
        DEFAULT, SENDING, RECEIVING, ERROR
    }

    public abstract boolean isSentMessage();
}
