/*
 * CompletionCallback that stops both the sender and the receiver task of a ChannelSession when
 * either one finishes.
 */
package com.mivilin.rescuesdk.internal;

final class ChannelStopper implements CompletionCallback {

	private final ChannelSession channel;

	private ChannelStopper(ChannelSession channel) {
		this.channel = channel;
	}

	public static CompletionCallback create(ChannelSession channel) {
		return new ChannelStopper(channel);
	}

	@Override
	public final void onComplete() {
		channel.stopThreads();
	}

}
