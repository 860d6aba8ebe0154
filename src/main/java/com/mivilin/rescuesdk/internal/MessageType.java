/*
 * Message kinds that TypedMessage recognises by matching a value's leading text.
 */
package com.mivilin.rescuesdk.internal;

public enum MessageType {
    UNKNOWN,
    PING, PONG,
    REQRAWSSLSOCK,
    REQDATASOCK,
    TIMEOUT,
    GWFULL
}
