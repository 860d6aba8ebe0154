/*
 * Heartbeater that writes one fixed payload on each sendHeartbeat call; PacketBuilder builds it
 * once with channel id 5. write's result is ignored, so a heartbeat sent before a listener is
 * attached is dropped silently.
 */
package com.mivilin.rescuesdk.internal;

/**
 * Sends the heart beat.
 */
public class ChannelHeartbeatSender implements Heartbeater {

	private static final int HEARTBEAT_CHANNEL_ID=5;

	private PacketChannel channel = null;

	private final byte[] payload;

	public ChannelHeartbeatSender(PacketChannel channel){
		this.channel = channel;
		this.payload = new PacketBuilder(HEARTBEAT_CHANNEL_ID, 0).build();
	}

	/* (non-Javadoc)
	 * @see com.mivilin.rescuesdk.internal.Heartbeater#sendHeartbeat()
	 */
	@Override
	public void sendHeartbeat() {
		channel.write(payload);
	}
}
