/*
 * Pairs one produced value with a newly added target's subscriber methods; create calls produce()
 * immediately, and dispatchToSubscribers hands the value to each subscriber whose parameter type
 * accepts it.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.Stream;
import com.mivilin.rescuesdk.api.eventbus.Producer;

import java.util.List;

class ProducedEventHolder {

    /**
     * Read by MatchSubscriberPredicate, which calls getClass on it, so it must be non-null.
     */
    Object value;
    private List<SubscriberMethod> subscribers;

    static ProducedEventHolder create(final Producer producer, final List<SubscriberMethod> subscribers) {
        return new ProducedEventHolder(producer.produce(), subscribers);
    }

    private ProducedEventHolder(Object value, List<SubscriberMethod> subscribers) {
        this.value = value;
        this.subscribers = subscribers;
    }

    void dispatchToSubscribers() {
        Stream.of(subscribers).filter(MatchSubscriberPredicate.create(this)).forEach(InvokeSubscriberConsumer.create(this));
    }
}
