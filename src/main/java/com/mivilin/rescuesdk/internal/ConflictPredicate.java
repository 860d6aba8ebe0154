/*
 * Keeps every task except the given one, compared by identity rather than equals; TaskQueueImpl
 * uses it to leave out the finished task when draining its set.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Predicate;

final class ConflictPredicate implements Predicate<ScheduledTask> {
    private final ScheduledTask task;

    private ConflictPredicate(ScheduledTask task) {
        this.task = task;
    }

    public static Predicate<ScheduledTask> create(ScheduledTask task) {
        return new ConflictPredicate(task);
    }

    @Override
    public final boolean test(ScheduledTask t) {
        return task != t;
    }
}
