/*
 * Pairs a state string with a string map of reply data; STATE_KEY and DATA_KEY hold the keys for
 * these two fields.
 */
package com.garnenex.nativeclaims.model;

import java.util.Map;

public class ConversationalReply {

    public final static String STATE_KEY = "state";
    public final static String DATA_KEY = "data";

    public final String state;
    public final Map<String, String> data;

    public ConversationalReply(String state, Map<String, String> data) {
        this.state = state;
        this.data = data;
    }
}
