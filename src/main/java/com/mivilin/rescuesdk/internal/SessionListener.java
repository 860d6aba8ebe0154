package com.mivilin.rescuesdk.internal;

import belsaTro.PickedUp;

/**
 * The session as the console's control payloads drive it: connect starts it for a session id, the
 * other calls report what the console did.
 */
public interface SessionListener {

    void connect(String sessionId);

    void onClientConnectAccepted();

    void onClientConnectRejected();

    void onClientReconnectAccepted();

    void onClientReconnectRejected();

    void onPutOnTechnicalHold();

    void onTakeOffTechnicalHold();

    void onPickedUp(PickedUp message);

    void onEnded();

    void onSessionClosedByUser();
}
