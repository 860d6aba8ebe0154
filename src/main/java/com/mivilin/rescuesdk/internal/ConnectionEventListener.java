/*
 * Bus subscriber that, when a connection opens, starts a PeriodicScheduler built from the event's
 * listener and the shared ChannelSource. It stops that scheduler when a ControlEvent arrives.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.eventbus.Subscribe;

class ConnectionEventListener {

    private PeriodicScheduler connection;

    private ChannelSource transport;

    public ConnectionEventListener(ChannelSource transport) {
        this.transport = transport;
    }

    @Subscribe
    public void onConnectionOpened(ListenerEvent event) {
        ProtocolMessageListener ad = event.getListener();
        connection = new PeriodicScheduler(ad, transport);
        connection.start();
    }

    @Subscribe
    public void onConnectionClosed(ControlEvent event) {
        // Handles a close event that arrives before any open event.
        if (connection != null) {
            connection.stop();
        }
    }
}
