/*
 * Turns typing messages into typing events with a three-second timeout. Each message posts
 * TechnicianTypingEvent and schedules a stop task, which posts TechnicianTypingStoppedEvent if no
 * further message arrives within three seconds. A new message cancels the pending stop before it
 * schedules its own.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.chat.event.TechnicianTypingEvent;
import com.mivilin.rescuesdk.api.chat.event.TechnicianTypingStoppedEvent;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

class TypingIndicator implements Listener<TypingStopMessage> {
    private final EventDispatcher dispatcher;
    /**
     * Holds the stop task scheduled by the latest message, or is empty once that task has run.
     */
    private com.annimon.stream.Optional<ScheduledFuture<?>> pendingStop = com.annimon.stream.Optional.empty();
    private final ScheduledExecutorService scheduler;

    @Override
    public void handle(TypingStopMessage result) {
        onTypingEvent(result);
    }

    @Inject
    TypingIndicator(EventDispatcher dispatcher, ScheduledExecutorService scheduler) {
        this.dispatcher = dispatcher;
        this.scheduler = scheduler;
    }

    public void onTypingEvent(TypingStopMessage message) {
        // Example: messages at 0 s and 2 s cancel the first stop, so the stopped event arrives at
        // 5 s instead of 3 s.
        pendingStop.ifPresent(CancelFutureConsumer.getInstance());
        dispatcher.dispatch(new TechnicianTypingEvent());
        pendingStop = com.annimon.stream.Optional.of(scheduler.schedule(StopTypingTask.of(this), 3, TimeUnit.SECONDS));
    }

    final void stopTyping() {
        dispatcher.dispatch(new TechnicianTypingStoppedEvent());
        // pendingStop is written here on the scheduler's thread and in onTypingEvent on the
        // caller's thread.
        pendingStop = com.annimon.stream.Optional.empty();
    }
}
