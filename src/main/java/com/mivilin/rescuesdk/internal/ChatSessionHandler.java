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
	private final MessageRouter transport;
	private final ChatActionDispatcher.ChatActionDispatcherFactory dispatcherFactory;


	@Inject
	public ChatSessionHandler(final MessageRouter transport,
							  ChatActionDispatcher.ChatActionDispatcherFactory dispatcherFactory) {
		super(true, PROTOCOL_VERSION);
		this.transport = transport;
		this.dispatcherFactory = dispatcherFactory;
		// Called from the constructor, so the dispatcher gets this before the subclass has
		// finished setting up.
		registerHandlers(this.transport);
	}

	private void registerHandlers(MessageRouter transport) {
		List<ProtocolMessageParser<? extends ProtocolMessage>> parsers = new ArrayList<ProtocolMessageParser<? extends ProtocolMessage>>();
		Map<Class<? extends ProtocolMessage>, Listener<? extends ProtocolMessage>> handlers = new HashMap<Class<? extends ProtocolMessage>, Listener<? extends ProtocolMessage>>();
		parsers.add(new ChatActionRequest.ChatActionRequestParser());
		handlers.put(ChatActionRequest.class, dispatcherFactory.create(this));
		transport.setHandlers(handlers);
		transport.setParsers(parsers);
	}

	@Override
	public void send(byte[] data) {
		// Outgoing data goes straight to the same MessageRouter that parses incoming packets.
		transport.send(data);
	}
}
