package com.mivilin.rescuesdk.internal;

/**
 * Sent when a gateway connection finishes and no disconnect is in progress.
 */
public class GatewayConnectedEvent extends GatewayBaseEvent {

	public GatewayConnectedEvent() {
	}
}
