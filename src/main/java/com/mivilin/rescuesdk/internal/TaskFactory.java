package com.mivilin.rescuesdk.internal;

public interface TaskFactory {
	/**
	 * Builds the task for request types that have no InfoProvider.
	 */
	Task create(PacketChannel channel, ChatActionRequest request);
}
