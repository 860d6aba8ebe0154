package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.eventbus.Subscribe;

/**
 * Each subscriber it makes calls handle() on the target of every connecting event it receives.
 */
public class SessionCloseSubscriberFactory implements SubscriberFactory {
    @Override
    public Object create() {
        return new Object() {
            @Subscribe
            public void onConnectingEvent(ConnectingEventWithTarget event) {
                event.target.handle();
            }
        };
    }
}
