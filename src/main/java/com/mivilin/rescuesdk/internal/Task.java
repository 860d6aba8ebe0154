package com.mivilin.rescuesdk.internal;

public interface Task {
	/**
	 * A unit of work run on the dispatcher's executor.
	 */
	void execute();
}
