/*
 * Policy the reconnector waits on and asks whether retries are exhausted; it also holds
 * ErrorListeners.
 */
package com.mivilin.rescuesdk.internal;

public interface ReconnectPolicy {

	void waitFor(long delayMs);

	void addListener(ErrorListener listener);

	void removeListener(ErrorListener listener);

	boolean isExhausted();
}
