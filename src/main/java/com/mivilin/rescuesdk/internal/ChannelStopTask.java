/*
 * Runnable that closes a ChannelSession's connection; onDispose hands it to the executor, so the
 * close runs on an executor thread.
 */
package com.mivilin.rescuesdk.internal;

final class ChannelStopTask implements Runnable{

	private final ChannelSession channel;

	private ChannelStopTask(ChannelSession channel){
		this.channel=channel;
	}

	public static Runnable create(ChannelSession channel) {
		return new ChannelStopTask(channel);
	}

	@Override
	public final void run() {
		// Close the connection
		channel.connection.close();
	}
}
