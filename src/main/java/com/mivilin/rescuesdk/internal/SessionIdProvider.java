package com.mivilin.rescuesdk.internal;

/**
 * Gives the id sent as the logon computer id.
 */
public interface SessionIdProvider {

	static final String DEFAULT_ID = "0";

	public String getSessionId();
}
