package com.mivilin.rescuesdk.internal;

import java.io.IOException;

/**
 * Thread that reads control lines and passes each one to the listener as a packet.
 */
public class GatewayReceiver extends Thread {

	private static final String name = "GatewayReceiver";
	private LineReader reader;
    private GatewayPacketListener listener;

    public GatewayReceiver(LineReader reader, GatewayPacketListener listener) {
		super(name);
		this.reader = reader;
        this.listener = listener;
    }

	@Override
	public void run() {
        try {
        	// Runs until a read throws. Closing the channel is what stops it.
        	while(true) {
                String payload = reader.readLine();
                listener.onPacket(new TypedMessage(payload));
            }
        } catch (IOException e) {
            listener.onConnectionLost();
        }
    }
}
