/*
 * Sends a heartbeat payload with no fields over the one message session it wraps. Two senders are
 * equal exactly when their sessions are equal, and the hash follows the session, so senders can be
 * kept in hashed collections by session.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

import belsaTro.Heartbeat;
import belsaTro.Payload;

public final class HeartbeatSender implements Heartbeater {
    private final MessageSession session;

    @Inject
    public HeartbeatSender(MessageSession session) {
        this.session = session;
    }

    @Override
    public final void sendHeartbeat() {
        session.send(Payload.asPayload(new Heartbeat.Builder()));
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof; subclasses are impossible anyway because the class
        // is final.
        if (o == null || getClass() != o.getClass()) return false;

        final HeartbeatSender that = (HeartbeatSender) o;

        return session != null ? session.equals(that.session) : that.session == null;

    }

    @Override
    public final int hashCode() {
        return session != null ? session.hashCode() : 0;
    }
}
