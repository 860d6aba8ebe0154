package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat channel for protocol version 3; REQ packets from the transport go to a dispatcher bound to
 * this channel.
 */
public class ChatSessionHandler extends AbstractPacketChannel {

	private static final int PROTOCOL_VERSION = 3;
	private final PacketProcessor transport;
	private final ChatActionDispatcher.ChatActionDispatcherFactory dispatcherFactory;


	@Inject
	public ChatSessionHandler(final PacketProcessor transport,
							  ChatActionDispatcher.ChatActionDispatcherFactory dispatcherFactory) {
		super(true, PROTOCOL_VERSION);
		this.transport = transport;
		this.dispatcherFactory = dispatcherFactory;
		// Called from the constructor, so the dispatcher gets this before the subclass has
		// finished setting up.
		registerHandlers(this.transport);
	}

	private void registerHandlers(PacketProcessor transport) {
		List<MessageParser3<?>> parsers = new ArrayList<MessageParser3<?>>();
		Map<Class<?>,MessageHandler> handlers = new HashMap<Class<?>, MessageHandler>();
		parsers.add(new ChatActionRequest.ChatActionRequestParser());
		handlers.put(ChatActionRequest.class, dispatcherFactory.create(this));
		transport.addHandlers(handlers);
		transport.addParsers(parsers);
	}

	@Override
	public void send(byte[] data) {
		// Outgoing data goes straight to the same PacketProcessor that parses incoming packets.
		transport.process(data);
	}
}
