/*
 * Contract for the states SessionImpl hands connect, disconnect and config updates to; SessionImpl
 * skips a null entry action.
 */
package com.mivilin.rescuesdk.internal;

public interface SessionState {

	void disconnect();

	void connect(SessionConfigFactory config);

	void updateConfig(SessionDetails cc);

	Runnable getEntryAction();
}
