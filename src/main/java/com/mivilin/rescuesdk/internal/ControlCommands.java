package com.mivilin.rescuesdk.internal;

/**
 * Control packets a streaming session sends back to the technician while it runs; each call
 * sends one packet.
 */
public interface ControlCommands {

    void sendEmpty133();

    void sendEmpty134();

    void sendIntPair(int first, int second);

    void sendCommand139();

    void sendCommand140();

    void sendCommand141();

    void sendCommand142();

    void sendCommand143();

    void sendCommand144();

    void sendEmpty137();

    void sendEmpty138();
}
