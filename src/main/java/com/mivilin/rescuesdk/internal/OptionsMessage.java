/*
 * Holds an integer flag set for the OPTIONS: line. Zero is written with no number, and the parser
 * only recognizes that empty form.
 */
package com.mivilin.rescuesdk.internal;

import java.util.Locale;

public class OptionsMessage implements ProtocolMessage {
    
    private int flags;

    public OptionsMessage(int flags) {
        this.flags = flags;
    }

    /**
     * Leaves flags at its default of 0, so a parsed message serializes back to "OPTIONS:\n".
     */
    private OptionsMessage() {
    }

    @Override
    public String serialize() {
        if (flags == 0) {
            return "OPTIONS:\n";
        } else {
            // For flags 9 this gives "OPTIONS:9\n".
            return String.format(Locale.US, "OPTIONS:%d\n", flags);
        }
    }

    public static class OptionsMessageParser implements ProtocolMessageParser {

        @Override
        public ProtocolMessage parse(String data) {
            return parseOptions(data);
        }

        public OptionsMessage parseOptions(String data) {
            // A line with a number, such as "OPTIONS:9\n", does not match and yields null.
            if (data.startsWith("OPTIONS:\n")) {
                return new OptionsMessage();
            }
            return null;
        }
    }
}
