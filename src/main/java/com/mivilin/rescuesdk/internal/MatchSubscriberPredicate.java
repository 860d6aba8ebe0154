/*
 * Keeps subscriber methods whose single parameter type accepts the value's runtime class: an Event
 * parameter matches a produced CallbackEvent, while a CallbackEvent parameter does not match a
 * plain Event.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Predicate;

final class MatchSubscriberPredicate implements Predicate<SubscriberMethod> {
    private final ProducedEventHolder holder;

    private MatchSubscriberPredicate(final ProducedEventHolder holder) {
        this.holder = holder;
    }

    public static Predicate<SubscriberMethod> create(final ProducedEventHolder holder) {
        return new MatchSubscriberPredicate(holder);
    }

    @Override
    public final boolean test(final SubscriberMethod subscriberMethod) {
        return subscriberMethod.getParameterType().isAssignableFrom(holder.value.getClass());
    }
}
