package com.mivilin.rescuesdk.internal;

import java.io.IOException;

/**
 * A two-step handshake: send the request first, then read the negotiated options.
 */
public interface NegotiationStep {

    void sendRequest() throws IOException;

    OptionSet readOptions() throws IOException;
}
