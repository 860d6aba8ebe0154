package com.garnenex.nativeclaims.ui.chat.send;

import java.util.Map;

/**
 * Where a reply goes and what it carries: text is the conversation url the server handed out with
 * the option, payload the answer's fields.
 */
public final class SendParams {

    public final String text;
    public final Map<String, String> payload;

    public SendParams(String text, Map<String, String> payload) {
        this.text = text;
        this.payload = payload;
    }

}
