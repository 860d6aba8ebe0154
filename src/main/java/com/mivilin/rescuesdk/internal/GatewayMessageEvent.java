package com.mivilin.rescuesdk.internal;

/**
 * Gateway event that carries a text message.
 */
public class GatewayMessageEvent extends GatewayBaseEvent {

	private String message;

	public GatewayMessageEvent(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
