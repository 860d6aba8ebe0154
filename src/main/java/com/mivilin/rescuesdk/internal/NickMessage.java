/*
 * Carries a Technician under the NICK: prefix. serialize writes the technician's name after the
 * prefix. The parser builds a new Technician from the text between the prefix and the first
 * newline, and returns null for data without the prefix.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.session.Technician;

import java.util.Locale;

/**
 * Message that carries the technician's nick name.
 */
public class NickMessage implements ProtocolMessage {

    public static final String PREFIX = "NICK:";

    private Technician technician;

    public NickMessage(Technician technician) {
        this.technician = technician;
    }

    public Technician getTechnician() {
        return technician;
    }

    @Override
    public String serialize() {
        return String.format(Locale.US, "%s%s\n", PREFIX, technician.getName());
    }

    public static class NickMessageParser implements ProtocolMessageParser {

        @Override
        public ProtocolMessage parse(String data) {
            return parseNick(data);
        }

        public NickMessage parseNick(String data) {
            if (data.startsWith(PREFIX)) {
                // For "NICK:tech1\n" this gives "tech1". Without a newline, indexOf returns -1 and
                // substring throws StringIndexOutOfBoundsException.
                String valueString = data.substring(PREFIX.length(), data.indexOf("\n"));
                Technician technician = new Technician(valueString);
                return new NickMessage(technician);
            }
            return null;
        }
    }
}
