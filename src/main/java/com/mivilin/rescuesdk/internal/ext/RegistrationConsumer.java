/*
 * Adds each element it receives to the Pipeline as a step; providePipeline feeds it the step set,
 * and an element that is not a Step throws ClassCastException.
 */
package com.mivilin.rescuesdk.internal.ext;

import com.annimon.stream.function.Consumer;
import com.mivilin.rescuesdk.internal.Pipeline;

final class RegistrationConsumer implements Consumer {
    private final Pipeline registry;

    private RegistrationConsumer(Pipeline registry) {
        this.registry = registry;
    }

    public static Consumer create(Pipeline registry) {
        return new RegistrationConsumer(registry);
    }

    @Override
    public final void accept(Object obj) {
        registry.addStep((Pipeline.Step) obj);
    }
}
