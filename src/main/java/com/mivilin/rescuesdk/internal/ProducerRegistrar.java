package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.eventbus.Producer;

import java.util.Set;

/**
 * Adds every core producer to both the internal bus and the API bus.
 */
public class ProducerRegistrar {
    @Inject
    public ProducerRegistrar(
            EventDispatcher dispatcher,
            @ApiBus EventDispatcher apiDispatcher,
            @CoreProducers Set<Producer> coreProducers
    ) {
        for (Producer producer : coreProducers) {
            dispatcher.add(producer);
            apiDispatcher.add(producer);
        }
    }
}
