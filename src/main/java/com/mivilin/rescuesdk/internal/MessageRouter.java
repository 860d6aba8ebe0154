package com.mivilin.rescuesdk.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

/**
 * Turns the packets of a text channel into messages and hands each to the handler registered for
 * its class. The parsers are tried in list order on each packet; a message with a declared length
 * (a PrefixedMessage) is collected by a ChatMessageReader over as many packets as it takes, and
 * what follows it is parsed again. Outgoing messages do not pass through here.
 */
public class MessageRouter implements ChatMessageReader.ChatMessageListener<ProtocolMessage> {

    private final Logger logger = InternalLoggerFactory.getLogger(getClass());

    private Map<Class<? extends ProtocolMessage>, Listener<? extends ProtocolMessage>> handlers = new HashMap<>();
    private List<ProtocolMessageParser<? extends ProtocolMessage>> parsers = new ArrayList<>();
    private ChatMessageReader<ProtocolMessage> reader;

    public synchronized void setHandlers(Map<Class<? extends ProtocolMessage>, Listener<? extends ProtocolMessage>> handlers) {
        this.handlers = new HashMap<>(handlers);
    }

    public synchronized void setParsers(List<ProtocolMessageParser<? extends ProtocolMessage>> parsers) {
        this.parsers = new ArrayList<>(parsers);
    }

    /**
     * Takes the data of one incoming packet.
     */
    public synchronized void send(byte[] data) {
        if (reader != null) {
            reader.append(data);
            if (!reader.isFull()) {
                return;
            }
            data = reader.getRemainder();
            reader = null;
            if (data.length == 0) {
                return;
            }
        }
        route(new String(data));
    }

    @SuppressWarnings("unchecked")
    private void route(String text) {
        for (ProtocolMessageParser<? extends ProtocolMessage> parser : parsers) {
            ProtocolMessage message = parser.parse(text);
            if (message == null) {
                continue;
            }
            if (message instanceof PrefixedMessage) {
                ChatMessageReader<ProtocolMessage> next = new ChatMessageReader<>(this);
                next.startMessage((PrefixedMessage<ProtocolMessage>) message);
                if (!next.isFull()) {
                    reader = next;
                }
            } else {
                accept(message);
            }
            return;
        }
        logger.warn("Unknown message: {}", text);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void accept(ProtocolMessage message) {
        Listener<ProtocolMessage> handler = (Listener<ProtocolMessage>) handlers.get(message.getClass());
        if (handler == null) {
            logger.debug("No handler for {}", message.getClass().getSimpleName());
            return;
        }
        handler.handle(message);
    }
}
