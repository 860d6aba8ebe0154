/*
 * Wraps a call to the connection's start method as a Runnable, so starting can be handed to any
 * code that takes a task.
 */
package com.mivilin.rescuesdk.internal;

final class DeferredTask implements Runnable {

	private final ChatConnection owner;

	private DeferredTask(ChatConnection owner) {
		this.owner = owner;
	}

	public static Runnable create(ChatConnection owner) {
		return new DeferredTask(owner);
	}

	@Override
	public final void run() {
		owner.start();
	}
}
