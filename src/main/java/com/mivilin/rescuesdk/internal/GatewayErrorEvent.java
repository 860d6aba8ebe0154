package com.mivilin.rescuesdk.internal;

/**
 * Gateway event that carries the failure that caused it.
 */
public class GatewayErrorEvent extends GatewayBaseEvent {

    private ImageRuntimeException cause;

    public GatewayErrorEvent(ImageRuntimeException cause) {
        this.cause = cause;
    }

    public ImageRuntimeException getCause() {
        return cause;
    }
}
