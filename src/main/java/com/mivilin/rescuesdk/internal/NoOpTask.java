package com.mivilin.rescuesdk.internal;

/**
 * A shared stateless instance that does nothing when executed.
 */
final class NoOpTask implements Task {
	private static final NoOpTask instance = new NoOpTask();
	private NoOpTask() {}
	public static Task getInstance() { return instance; }
	@Override
	public final void execute() {}
}
