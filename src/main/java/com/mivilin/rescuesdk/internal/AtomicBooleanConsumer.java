/*
 * Adapts a shared AtomicBoolean into a Consumer, so that each accepted item is passed together
 * with that flag to ViewTracker.onViewAdded.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Consumer;

import java.util.concurrent.atomic.AtomicBoolean;

final class AtomicBooleanConsumer
implements Consumer {
    private final AtomicBoolean flag;

    private AtomicBooleanConsumer(AtomicBoolean atomicBoolean) {
        this.flag = atomicBoolean;
    }

    public static Consumer of(AtomicBoolean flag) {
        return new AtomicBooleanConsumer(flag);
    }

    @Override
    public final void accept(Object object) {
        // Callers must only feed ViewEventInjector instances; any other type fails this cast with
        // ClassCastException.
        ViewTracker.onViewAdded(this.flag, (ViewEventInjector)object);
    }
}
