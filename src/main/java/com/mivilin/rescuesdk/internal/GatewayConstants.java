package com.mivilin.rescuesdk.internal;

public class GatewayConstants {

	/**
	 * Sent in the logon message as the client version.
	 */
	public static final String VERSION = "1.00.532";
	public static final int DEFAULT_PORT = 443;

}
