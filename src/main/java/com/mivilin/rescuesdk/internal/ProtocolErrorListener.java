/*
 * Single no-argument callback for reporting a protocol error.
 */
package com.mivilin.rescuesdk.internal;

public interface ProtocolErrorListener {
    void reportProtocolError();
}
