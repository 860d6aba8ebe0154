/*
 * Pause hook, so StreamWriter's drain wait goes through an injected object instead of calling
 * Thread.sleep directly.
 */
package com.mivilin.rescuesdk.internal;

public interface Sleeper {
	void sleep(long timeMs);
}
