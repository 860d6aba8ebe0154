/*
 * Event carrying an ActionCallback; firePrimary and fireSecondary call the matching callback
 * method on the caller's thread. Being in the internal package, PublicEventForwarder does not pass
 * it on.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.event.Event;

public class CallbackEvent extends Event {

    public interface ActionCallback {
        void onPrimary();

        void onSecondary();
    }

    ActionCallback callback;

    public CallbackEvent(ActionCallback callback) {
        this.callback = callback;
    }

    public void firePrimary() {
        callback.onPrimary();
    }

    public void fireSecondary() {
        callback.onSecondary();
    }

    public ActionCallback getCallback() {
        return callback;
    }
}
