/*
 * Drives reconnect retries; its factory ties each instance to one ReconnectPolicy.
 */
package com.mivilin.rescuesdk.internal;

public interface Reconnector {

	interface ReconnectorFactory {
		Reconnector create(ReconnectPolicy policy);
	}

	void scheduleRetry();

	void onConnected();

	void cancel();

}
