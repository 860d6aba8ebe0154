/*
 * Consumer that, for each Class it receives, calls MessageHandlerScanner.access$2900 with the
 * owning scanner, the registry map captured at creation, and that class. A non-Class argument
 * fails with ClassCastException.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Consumer;

import java.util.Map;

final class RegistrationConsumer implements Consumer {

    private final MessageHandlerScanner owner;
    private final Map registry;

    private RegistrationConsumer(MessageHandlerScanner owner, Map registry) {
        this.owner = owner;
        this.registry = registry;
    }

    public static Consumer of(MessageHandlerScanner owner, Map registry) {
        return new RegistrationConsumer(owner, registry);
    }

    @Override
    public final void accept(Object obj) {
        MessageHandlerScanner.access$2900(owner, registry, (Class) obj);
    }
}
