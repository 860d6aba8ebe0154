package com.mivilin.rescuesdk.internal;

/**
 * Makes the socket to one chosen gateway.
 */
public interface GatewaySocketSource {

    public StreamConnection connect() throws ImageRuntimeException;

    public String getHostName();
}
