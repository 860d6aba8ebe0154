/*
 * Provides a shared, stateless consumer that cancels a ScheduledFuture. TypingIndicator passes it
 * to Optional.ifPresent to drop a pending stop task.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.function.Consumer;

import java.util.concurrent.ScheduledFuture;

final class CancelFutureConsumer implements Consumer {

    private static final CancelFutureConsumer instance = new CancelFutureConsumer();

    private CancelFutureConsumer() {
        // no instances
    }

    public static Consumer getInstance() {
        return instance;
    }

    @Override
    public final void accept(Object obj) {
        ((ScheduledFuture) obj).cancel(false);
    }
}
