package com.mivilin.rescuesdk.internal;

/**
 * {@link PacketHandler} which is intercepting events and converting them into
 * appropriate keyboard and pointer events.
 */
public class EventRouter implements PacketHandler {

    private InputEventSink sink;

    /**
     * Construct a generic event-router instance.
     *
     * @param sink The {@link InputEventSink} instance which handles the keyboard
     *            and touch events.
     */
    public EventRouter(InputEventSink sink) {
        this.sink = sink;
    }

    @Override
    public boolean handle(ReadableMessage event) {
        // The order of the instanceof checks matters only if one message type extends another.
        if (event instanceof IntPacket) {
            return routeDpadEvent((IntPacket) event);
        } else if (event instanceof RectMessage) {
            return routeKeyCode((RectMessage) event);
        } else if (event instanceof FiveIntMessage) {
            return routeTouchEvent((FiveIntMessage) event);
        } else {
            return false;
        }
    }

    private boolean routeKeyCode(RectMessage event) {
        // The left field carries the time and the top field carries the key code.
        return sink.sendKeyCode(event.getLeft(), event.getTop());
    }

    private boolean routeTouchEvent(FiveIntMessage event) {
        return sink.sendTouchEvent(event.getFirst(), event.getSecond(), event.getThird());
    }

    private boolean routeDpadEvent(IntPacket event) {
        // Only the value 19 triggers a touch release; every other value is unhandled.
        return event.getValue() != 19 ? false : releaseTouch();
    }

    private boolean releaseTouch() {
        return sink.releaseTouch();
    }
}
