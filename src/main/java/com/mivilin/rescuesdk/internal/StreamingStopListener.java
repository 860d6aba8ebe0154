/*
 * Maps incoming packets, and the streaming-stopped event, to whiteboard listener calls. The
 * constructor registers this object with the event dispatcher so it receives onStreamingStopped.
 * handle returns true when it consumed a message and false otherwise, so unmatched messages can be
 * left for other handlers.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.eventbus.Subscribe;
import com.mivilin.rescuesdk.api.streaming.event.StreamingStoppedEvent;

public class StreamingStopListener implements PacketHandler {
	private final WhiteboardListener listener;

	public StreamingStopListener(EventDispatcher eventDispatcher, WhiteboardListener listener) {
		this.listener = listener;
		// Registration happens in the constructor, so events can arrive as soon as the object
		// exists.
		eventDispatcher.add(this);
	}

	@Subscribe
	public void onStreamingStopped(StreamingStoppedEvent event) {
		// Stopping the stream resets the whiteboard the same way a reset packet does.
		listener.reset();
	}

	@Override
	public boolean handle(ReadableMessage message) {
		// IntPacket is tested first; an IntPacket with any value other than 30 returns false
		// without reaching the later checks.
		if (message instanceof IntPacket) {
			return handleResetMessage((IntPacket) message);
		} else if (message instanceof PointMessage){
			PointMessage pointMessage = (PointMessage) message;
			listener.onDrawingTranslated(pointMessage.getId(), pointMessage.getX(), pointMessage.getY());
			return true;
		} else if (message instanceof IntMessage) {
			IntMessage intMessage = (IntMessage) message;
			listener.onDrawingErased(intMessage.getValue());
			return true;
		} else if (message instanceof TransformMessage) {
			TransformMessage transformMessage = (TransformMessage) message;
			listener.onDrawingAdded(transformMessage.getMatrix());
			return true;
		}
		// Any other message type is not consumed.
		return false;
	}

	private boolean handleResetMessage(IntPacket message) {
		// 30 marks the reset packet
		if (message.getValue() == 30) {
			listener.reset();
			return true;
		}
		return false;
	}
}
