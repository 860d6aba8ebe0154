/*
 * Reports the receiver version line. The constructor takes the value from the injected
 * ClientDetails' getDeviceName, and serialize writes "WMVERSION:<value>:0\n".
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

import java.util.Locale;

/**
 * Receiver version message.
 */
public class VersionMessage implements ProtocolMessage {

    private static final String ZERO_TEXT = "0";

    private final String version;

    @Inject
    public VersionMessage(ClientDetails clientDetails) {
        version = clientDetails.getDeviceName();
    }

    @Override
    public String serialize() {
        return String.format(Locale.US, "WMVERSION:%s:%s\n", version, ZERO_TEXT);
    }
}
