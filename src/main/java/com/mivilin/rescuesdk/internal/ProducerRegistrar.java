package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.eventbus.Producer;

import java.util.Set;

/**
 * Adds every chat producer to both the internal bus and the API bus.
 */
public class ProducerRegistrar {
    @Inject
    public ProducerRegistrar(
            EventDispatcher dispatcher,
            @ApiBus EventDispatcher apiDispatcher,
            @ChatBinding Set<Producer> chatProducers
    ) {
        for (Producer producer : chatProducers) {
            dispatcher.add(producer);
            apiDispatcher.add(producer);
        }
    }
}
