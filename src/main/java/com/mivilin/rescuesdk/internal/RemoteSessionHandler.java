package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

/**
 * Wires message handlers and parsers into the packet stream, then queues the opening messages once
 * a listener is attached.
 */
public class RemoteSessionHandler
        extends AbstractPacketChannel implements ProtocolMessageListener {

    public static final int VERSION = 2;

    private final Logger log = InternalLoggerFactory.getLogger(getClass());

    private final Provider<VersionMessage> sessionInfoProvider;
    private final Map<Class<? extends ProtocolMessage>, Listener<? extends ProtocolMessage>> handlerMap;
    private final List<ProtocolMessageParser<? extends ProtocolMessage>> handlerList;
    private final HandlerFactory messageFactory;
    private final MessageRouter packetStream;
    private final Provider<Map<String, String>> mapProvider;
    private final EventDispatcher dispatcher;

    @Inject
    public RemoteSessionHandler(EventDispatcher dispatcher,
                                Provider<VersionMessage> sessionInfoProvider,
                                @SessionParams Provider<Map<String, String>> mapProvider,
                                MessageRouter packetStream,
                                Map<Class<? extends ProtocolMessage>, Listener<? extends ProtocolMessage>> handlerMap,
                                List<ProtocolMessageParser<? extends ProtocolMessage>> handlerList,
                                HandlerFactory messageFactory) {
        super(false, VERSION);

        this.dispatcher = dispatcher;
        this.sessionInfoProvider = sessionInfoProvider;
        this.mapProvider = mapProvider;
        this.packetStream = packetStream;
        this.handlerMap = handlerMap;
        this.handlerList = handlerList;
        this.messageFactory = messageFactory;
        registerHandlers();
    }

    private void registerHandlers() {
        // Injected handlers are added after the factory-made ones, so they replace any factory
        // handler for the same message class.
        Map<Class<? extends ProtocolMessage>, Listener<? extends ProtocolMessage>> handlerMap = new HashMap<>();
        handlerMap.putAll(messageFactory.createHandlers(this));
        handlerMap.putAll(this.handlerMap);
        this.packetStream.setHandlers(handlerMap);
        this.packetStream.setParsers(this.handlerList);
    }

    /**
     * The order matters: chat permission, session params, version, default options, admin status,
     * login reply, then the ListenerEvent dispatch.
     */
    @Override
    public void setListener(PacketSession listener) {
        super.setListener(listener);
        registerEventHandlers();
        onMessage(new SessionParamsMessage(this.mapProvider.get()));
        registerDefaultHandlers();

        dispatcher.dispatch(new ListenerEvent(this));
    }

    private void registerEventHandlers() {
        onMessage(new ChatPermMessage());
    }

    private void registerDefaultHandlers() {
        onMessage(this.sessionInfoProvider.get());
        onMessage(new DefaultOptionsMessage());
        onMessage(new AdminStatusMessage());
        onMessage(new LoginAdminReplyMessage());
    }

    @Override
    public void send(byte[] bytes) {
        packetStream.send(bytes);
    }

    @Override
    public void onMessage(ProtocolMessage message) {
        // Sends the message with no format arguments.
        sendFormatted(message.serialize(), new Object[0]);
    }
}
