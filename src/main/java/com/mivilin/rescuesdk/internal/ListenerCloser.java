/*
 * A stateless shared Consumer that calls teardown on each item it receives. MessageSessionImpl
 * passes it every listener after each send.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Consumer;

final class ListenerCloser implements Consumer {

    private static final ListenerCloser INSTANCE = new ListenerCloser();

    private ListenerCloser() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    /**
     * An item that is not a Teardown throws ClassCastException here.
     */
    @Override
    public final void accept(Object listener) {
        ((Teardown) listener).teardown();
    }
}
