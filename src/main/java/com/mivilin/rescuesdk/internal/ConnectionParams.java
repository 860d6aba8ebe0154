package com.mivilin.rescuesdk.internal;

/**
 * Values identifying a session and its client.
 */
public interface ConnectionParams {

    String getSessionKey();

    String getSessionId();

    String getClientId();

    String getToken();
}
