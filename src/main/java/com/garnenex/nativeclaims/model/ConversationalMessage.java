/*
 * Groups several message texts with one MessageResponse and a state string; STATE_KEY,
 * RESPONSE_KEY and MESSAGES_KEY hold the string key for each field.
 */
package com.garnenex.nativeclaims.model;

import java.util.List;

/**
 * Representation of a group of message with a single response type
 */
public class ConversationalMessage {
    public final static String STATE_KEY = "state";
    public final static String RESPONSE_KEY = "response";
    public final static String MESSAGES_KEY = "messages";

    public final String state;
    public final MessageResponse response;
    public final List<String> messages;

    public ConversationalMessage(List<String> messages,
                                 MessageResponse response,
                                 String state) {
        // Stores the given list reference as it is, so later changes to the caller's list show
        // through here.
        this.messages = messages;
        this.response = response;
        this.state = state;
    }
}
