/*
 * Immutable holder of a channel id string; ChannelIdRequest's factory reads it for every request
 * it builds.
 */
package com.mivilin.rescuesdk.internal;

public final class ChannelIdHolder {
	private final String channelId;

	public ChannelIdHolder(String channelId) {
		this.channelId = channelId;
	}

	public final String getChannelId() {
		return channelId;
	}

	@Override
	public final String toString() {
		return String.format("channelId = %s", channelId);
	}
}
