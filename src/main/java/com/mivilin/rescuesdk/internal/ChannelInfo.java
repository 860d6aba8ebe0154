/*
 * Immutable pair of channel name and company id; ChannelNameRequest's factory copies both into
 * each request, and toString prints both values.
 */
package com.mivilin.rescuesdk.internal;

public final class ChannelInfo {
	private final String channelName;
	private final String companyId;

	public ChannelInfo(String channelName, String companyId) {
		this.channelName = channelName;
		this.companyId = companyId;
	}

	public final String getChannelName() {
		return channelName;
	}

	public final String getCompanyId() {
		return companyId;
	}

	@Override
	public final String toString() {
		return String.format("channelName = %s, companyId = %s", channelName, companyId);
	}
}
