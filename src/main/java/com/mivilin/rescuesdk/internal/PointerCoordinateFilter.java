package com.mivilin.rescuesdk.internal;

/**
 * Maps the first two ints of a FiveIntMessage through the transformer and passes everything else
 * to next unchanged.
 */
public class PointerCoordinateFilter implements PacketHandler {

    private final ScreenTransformer mapper;

    private final PacketHandler next;

    /**
     * Initialize the pointer event filter instance.
     *
     * @param mapper A {@link ScreenTransformer} instance that can map coordinates to
     * the device coordinate set.
     * @param next The next {@link PacketHandler} events must pass through.
     */
    public PointerCoordinateFilter(ScreenTransformer mapper, PacketHandler next) {
        this.mapper = mapper;
        this.next = next;
    }

    @Override
    public boolean handle(ReadableMessage event) {
        if (isPointerEvent(event)) {
            return handlePointerEvent(event);
        } else {
            return next.handle(event);
        }
    }

    /**
     * Only FiveIntMessage reaches here, since isPointerEvent checks the same type, so the false
     * branch never runs.
     */
    private boolean handlePointerEvent(ReadableMessage event) {
        if (event instanceof FiveIntMessage) {
            return translatePointer((FiveIntMessage) event);
        } else {
            return false;
        }
    }

    private boolean translatePointer(FiveIntMessage event) {
        // The same one-dimensional mapping is used for both x and y.
        int deviceX = mapper.mapCoordinate(event.getFirst());
        int deviceY = mapper.mapCoordinate(event.getSecond());
        FiveIntMessage mapped = new FiveIntMessage(deviceX, deviceY,
                event.getThird(), event.getFourth(), event.getFifth());
        return next.handle(mapped);
    }

    private boolean isPointerEvent(ReadableMessage event) {
        return event instanceof FiveIntMessage;
    }

}
