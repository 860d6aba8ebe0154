/*
 * Routes server payload types to the SessionListener. Each overridden visit method calls the
 * matching listener method for pick-up, end, accepted or rejected connect and reconnect, and
 * technical hold on and off. Only PickedUp is passed on with its content; the other payloads are
 * dropped once recognised. Payload types not overridden here are handled by Payload.Visitor
 * itself.
 */
package com.mivilin.rescuesdk.internal;

import belsaTro.ClientConnectAccepted;
import belsaTro.ClientConnectRejected;
import belsaTro.ClientReconnectAccepted;
import belsaTro.ClientReconnectRejected;
import belsaTro.Ended;
import belsaTro.Payload;
import belsaTro.PickedUp;
import belsaTro.PutOnTechnicalHold;
import belsaTro.TakeOffTechnicalHold;

public class SessionPayloadVisitor extends Payload.Visitor {

    final SessionListener listener;

    public SessionPayloadVisitor(SessionListener listener) {
        this.listener = listener;
    }

    @Override
    public void visitPickedUp(PickedUp message) {
        listener.onPickedUp(message);
    }

    @Override
    public void visitEnded(Ended message) {
        listener.onEnded();
    }

    @Override
    public void visitClientConnectAccepted(ClientConnectAccepted clientConnectAccepted) {
        listener.onClientConnectAccepted();
    }

    @Override
    public void visitClientConnectRejected(ClientConnectRejected clientConnectRejected) {
        listener.onClientConnectRejected();
    }

    @Override
    public void visitClientReconnectAccepted(ClientReconnectAccepted clientReconnectAccepted) {
        listener.onClientReconnectAccepted();
    }

    @Override
    public void visitClientReconnectRejected(ClientReconnectRejected clientReconnectRejected) {
        listener.onClientReconnectRejected();
    }

    @Override
    public void visitPutOnTechnicalHold(PutOnTechnicalHold putOnTechnicalHold) {
        listener.onPutOnTechnicalHold();
    }

    @Override
    public void visitTakeOffTechnicalHold(TakeOffTechnicalHold takeOffTechnicalHold) {
        listener.onTakeOffTechnicalHold();
    }
}
