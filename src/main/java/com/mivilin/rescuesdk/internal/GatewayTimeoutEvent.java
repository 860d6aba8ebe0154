package com.mivilin.rescuesdk.internal;

/**
 * Sent when the gateway reports a timeout, just before it disconnects.
 */
public class GatewayTimeoutEvent extends GatewayBaseEvent {
}
