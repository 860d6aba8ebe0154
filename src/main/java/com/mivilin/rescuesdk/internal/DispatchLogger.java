/*
 * Its subscriber parameter type is Object, so a matcher using isAssignableFrom, as
 * MatchSubscriberPredicate does, accepts every event for it.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.eventbus.Subscribe;
import com.mivilin.rescuesdk.api.session.event.ConnectionErrorEvent;

import org.slf4j.Logger;

/**
 * Logs events it receives at warn or info level depending on their type.
 */
public class DispatchLogger {
    /**
     * Filled with the event's simple class name, so a ConnectionErrorEvent logs "Dispatched:
     * ConnectionErrorEvent".
     */
    private static final String DISPATCH_MESSAGE_FORMAT = "Dispatched: %s";

    Logger logger;

    public DispatchLogger() {
        logger = ExternalLoggerFactory.getLogger(this.getClass());
    }

    @Subscribe
    public void logEvent(Object event) {
        // An instanceof check, so subclasses of ConnectionErrorEvent also log at warn.
        if (event instanceof ConnectionErrorEvent) {
            logger.warn(describeEvent(event));
        } else {
            logger.info(describeEvent(event));
        }
    }

    private String describeEvent(Object event) {
        return String.format(DISPATCH_MESSAGE_FORMAT, event.getClass().getSimpleName());
    }
}
