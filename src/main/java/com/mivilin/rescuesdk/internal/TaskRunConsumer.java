/*
 * Shared stateless consumer that calls isReady on each task and discards the result; TaskQueueImpl
 * feeds it the other members of a finished set.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Consumer;

final class TaskRunConsumer implements Consumer<ScheduledTask> {
    private static final TaskRunConsumer INSTANCE = new TaskRunConsumer();

    private TaskRunConsumer() {
    }

    public static Consumer<ScheduledTask> getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(ScheduledTask i) {
        i.isReady();
    }
}
