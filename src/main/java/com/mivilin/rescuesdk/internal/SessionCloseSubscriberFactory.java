package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.eventbus.Subscribe;

/**
 * Each subscriber it makes declines the EULA prompt carried by every connecting event it receives,
 * which closes the session.
 */
public class SessionCloseSubscriberFactory implements SubscriberFactory {
    @Override
    public Object create() {
        return new Object() {
            @Subscribe
            public void onConnectingEvent(ConnectingEventWithTarget event) {
                event.target.onDeclined();
            }
        };
    }
}
