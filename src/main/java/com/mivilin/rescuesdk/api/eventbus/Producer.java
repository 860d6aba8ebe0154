package com.mivilin.rescuesdk.api.eventbus;

import com.annimon.stream.Optional;

/**
 * Holds the most recent event of one type so it can be handed out again on request; it keeps only
 * the last stored value, starting as null.
 */
public final class Producer<EventType> {
    private EventType lastEvent;
    private Class<EventType> eventType;

    private Producer(Class<EventType> eventType) {
        this.eventType = eventType;
    }

    public static <T> Producer<T> forClass(Class<T> eventType) {
        return new Producer<>(eventType);
    }

    public final EventType produce() {
        return lastEvent;
    }

    /**
     * Wraps the stored event with Optional.ofNullable, so callers can handle the
     * nothing-stored case without a null check.
     */
    public final Optional<EventType> produceOptional() {
        return Optional.ofNullable(lastEvent);
    }

    /**
     * Overwrites any earlier event; storing null clears what produce returns.
     */
    public final void store(EventType event) {
        lastEvent = event;
    }

    public final Class<EventType> eventType() {
        return eventType;
    }
}
