package com.mivilin.rescuesdk.internal;

/**
 * Sent when disposal of a gateway connection begins.
 */
public class GatewayDisconnectingEvent extends GatewayBaseEvent {

	public GatewayDisconnectingEvent() {
	}
}
