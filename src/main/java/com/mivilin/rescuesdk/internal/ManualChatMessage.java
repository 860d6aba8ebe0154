/*
 * Carries one on/off flag under the MANUALCHAT: prefix. The parser reads the flag from the text
 * between the prefix and the first newline.
 */
package com.mivilin.rescuesdk.internal;

import java.util.Locale;

/**
 * Manual chat toggle message.
 */
public class ManualChatMessage implements ProtocolMessage {

    public static final String PREFIX = "MANUALCHAT:";

    private boolean enabled;

    public ManualChatMessage(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String serialize() {
        return String.format(Locale.US, "%s%s\n", PREFIX, enabled ? "0" : "1");
    }

    public static class ManualChatMessageParser implements ProtocolMessageParser {

        @Override
        public ProtocolMessage parse(String data) {
            return parseManualChat(data);
        }

        public ManualChatMessage parseManualChat(String data) {
            if (data.startsWith(PREFIX)) {
                // If the data has the prefix but no newline, indexOf returns -1 and substring
                // throws StringIndexOutOfBoundsException.
                String valueString = data.substring(PREFIX.length(), data.indexOf("\n"));
                // Only the exact value "1" gives true; "0", "" or "10" all give false.
                return new ManualChatMessage(valueString.contentEquals("1"));
            }
            return null;
        }
    }
}
