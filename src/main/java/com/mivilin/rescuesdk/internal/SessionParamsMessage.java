/*
 * Turns a parameter map into a SESSPARAMS message: a header with the body's byte count, then one
 * key@value line for each entry, in map iteration order.
 */
package com.mivilin.rescuesdk.internal;

import java.util.Locale;
import java.util.Map;

/**
 * SESSPARAMS message with one key@value pair per line.
 */
public class SessionParamsMessage implements ProtocolMessage {
    private Map<String, String> params;

    public SessionParamsMessage(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public String serialize() {
        String body = buildBody();
        // The count uses the platform default charset. For {a=b} the body "a@b\n" is 4 bytes,
        // giving "SESSPARAMS:4\na@b\n".
        return String.format(Locale.US, "SESSPARAMS:%d\n%s", body.getBytes().length, body);
    }

    private String buildBody() {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
            sb.append(stringStringEntry.getKey() + "@");
            sb.append(stringStringEntry.getValue() + "\n");
        }
        return sb.toString();
    }
}
