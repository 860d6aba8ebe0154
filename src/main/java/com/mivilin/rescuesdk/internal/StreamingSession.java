/*
 * Media streaming that starts over a message session, stops, and exposes visitors for incoming
 * payloads.
 */
package com.mivilin.rescuesdk.internal;

import java.util.Set;

import belsaTro.Payload;

public interface StreamingSession {
    void stop();

    void start(MessageSession sender);

    Set<Payload.Visitor> getVisitors();
}
