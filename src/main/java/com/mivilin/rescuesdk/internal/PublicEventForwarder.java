package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.event.Event;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.eventbus.Subscribe;
import com.mivilin.rescuesdk.api.session.event.GeneralErrorEvent;
import com.mivilin.rescuesdk.api.session.event.WebsiteErrorEvent;

/**
 * Subscriber that forwards some events to the delegate EventDispatcher, while blocking others.
 * "com.mivilin.rescuesdk.internal.*" package events are not forwarded, other are passed through
 * to the delegate EventDispatcher.
 *
 * A {@link GeneralErrorEvent} is dispatched instead of an internal {@link WebsiteErrorEvent}.
 */
public class PublicEventForwarder {
    private static final String PACKAGE_NAME = "com.mivilin.rescuesdk.internal";

    private final EventDispatcher dispatcher;

    public PublicEventForwarder(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Subscribe
    public void onEvent(Event event) {
        // Filtering is by class name prefix, so subpackages of internal are also blocked.
        if (!event.getClass().getName().startsWith(PACKAGE_NAME)) {
            dispatcher.dispatch(event);
        } else if (event instanceof WebsiteErrorEvent) {
          GeneralErrorEvent generalErrorEvent = new GeneralErrorEvent(((WebsiteErrorEvent) event).getSession(),
                  String.format("The Rescue website returned an error (%s)", event.getClass().getSimpleName()));
          dispatcher.dispatch(generalErrorEvent);
        }
    }
}
