package com.mivilin.rescuesdk.internal;

/**
 * Gateway event with no data.
 */
public class GatewayPendingEvent extends GatewayBaseEvent {

	public GatewayPendingEvent() {
	}
}
