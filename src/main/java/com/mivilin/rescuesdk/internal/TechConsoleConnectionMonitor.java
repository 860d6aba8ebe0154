/*
 * Subscribes to session events to decide whether a ControlEvent means the tech console connection
 * was lost unexpectedly. A disconnect, console close, hold, transfer or reconnect sets a flag that
 * suppresses the next loss notification. A ControlEvent otherwise dispatches a
 * TechConsoleConnectionLostEvent.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.eventbus.Subscribe;
import com.mivilin.rescuesdk.api.session.Session;
import com.mivilin.rescuesdk.api.session.event.ReconnectingEvent;
import com.mivilin.rescuesdk.api.session.event.SessionHoldEvent;
import com.mivilin.rescuesdk.api.session.event.SessionTransferEvent;
import com.mivilin.rescuesdk.api.session.event.TechConsoleClosedEvent;
import com.mivilin.rescuesdk.api.session.event.TechConsoleConnectionLostEvent;

import javax.inject.Inject;

/**
 * Monitors the established tech console connection and notifies when the connection is lost.
 */
final class TechConsoleConnectionMonitor {

    private final Session session;
    private final EventDispatcher eventDispatcher;

    /**
     * Set by each of the five expected-interruption events and cleared by every ControlEvent, so
     * one flag covers at most one ControlEvent.
     */
    private boolean expectingReconnect;

    @Inject
    public TechConsoleConnectionMonitor(Session session, EventDispatcher eventDispatcher) {
        this.session = session;
        this.eventDispatcher = eventDispatcher;
    }
    
    @Subscribe
    public final void onLinkLost(ControlEvent controlEvent) {
        // For example, a SessionHoldEvent followed by two ControlEvents gives no lost event for
        // the first and one lost event for the second, because the flag is cleared after the
        // first.
        if (!expectingReconnect) {
            eventDispatcher.dispatch(new TechConsoleConnectionLostEvent(session));
        }
        expectingReconnect = false;
    }

    @Subscribe
    public final void onLinkStateChanged(SessionDisconnectingEvent event) {
        expectingReconnect = true;
    }

    @Subscribe
    public final void onTechConsoleClosed(TechConsoleClosedEvent event) {
        expectingReconnect = true;
    }

    @Subscribe
    public final void onSessionHold(SessionHoldEvent event) {
        expectingReconnect = true;
    }

    @Subscribe
    public final void onSessionTransfer(SessionTransferEvent event) {
        expectingReconnect = true;
    }

    @Subscribe
    public final void onReconnecting(ReconnectingEvent event) {
        expectingReconnect = true;
    }

}
