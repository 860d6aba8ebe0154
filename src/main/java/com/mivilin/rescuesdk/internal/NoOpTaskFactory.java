package com.mivilin.rescuesdk.internal;

/**
 * Every request type without an InfoProvider gets a task that does nothing.
 */
public class NoOpTaskFactory implements TaskFactory {
	@Override
	public Task create(PacketChannel channel, ChatActionRequest request) {
		return NoOpTask.getInstance();
	}
}
