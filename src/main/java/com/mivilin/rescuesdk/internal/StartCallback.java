package com.mivilin.rescuesdk.internal;

import java.io.IOException;

/**
 * Bridges a result handler to the client: onPause starts the receive loop and onResume runs a
 * start task.
 */
class StartCallback implements PauseNotifierSource.PauseCallback {

    final RemoteViewClientImpl owner;

    StartCallback(final RemoteViewClientImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onPause() {

        // An inner class instance needs the outer reference, which is why owner.new is used here.
        this.owner.executor.execute(this.owner.new ReceiveLoop());
    }

    @Override
    public void onResume() {
        this.owner.executor.execute(StartTaskRunnable.create(this));
    }

    // Denies the access, closes the connection and notifies the listeners.
    void denyAccess() {
        try {
            owner.channel.sendRequest();
            // If deny throws, the connection is not closed, but the listeners are still notified
            // below.
            owner.connection.close();
        } catch (IOException e) {
            // ignored, the listeners are notified anyway
        }
        owner.notifyListeners();
    }
}
