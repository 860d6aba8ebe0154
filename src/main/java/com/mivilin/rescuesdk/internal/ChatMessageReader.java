/*
 * Collects a chat message whose payload may arrive in pieces. startMessage resets the buffer and
 * takes the byte limit from the message's code, and append adds text until that limit is reached.
 * The header line plus the buffered text is then parsed and handed to the listener. Bytes past the
 * limit are kept as the remainder, which callers read through getRemainder.
 */
package com.mivilin.rescuesdk.internal;

import org.slf4j.Logger;

public class ChatMessageReader<V extends ProtocolMessage> implements Listener<PrefixedMessage<V>> {

    private final Logger logger = InternalLoggerFactory.getLogger(getClass());
	
	private String pending = "";
	private String remainder = "";
    private PrefixedMessage<V> currentMessage;
	
	/**
	 * Total number of payload bytes expected for the current message, taken from getCode.
	 */
	protected int limit;
    ProtocolMessageParser<V> parser;
    private final ChatMessageListener<V> listener;

    ChatMessageReader(ChatMessageListener<V> listener) {
        this.listener = listener;
    }

    public interface ChatMessageListener<U> {
        void accept(U message);
    }

    public int remainingCapacity() {
		// Counts bytes in the platform default charset, the same charset append uses to decode.
		return limit - pending.getBytes().length;
	}
	
	public byte[] getRemainder(){
		return remainder.getBytes();
	}
	
	public void startMessage(PrefixedMessage<V> message) {
		currentMessage = message;
		pending = "";
        parser = currentMessage.createParser();
        limit = currentMessage.getCode();
		append(currentMessage.getPayload().getBytes());
	}

	public void append(byte[] bytes) {
		String text = new String(bytes);
        int textLength = text.getBytes().length;
		int capacity = remainingCapacity();
        // Text strictly below capacity is only buffered. Text that reaches capacity exactly also
        // triggers delivery, with an empty remainder.
        if(textLength < capacity) {
            pending += text;
            return;
        }
		// Example: with a limit of 10 and "abcd" buffered, capacity is 6. Appending "efghijkl"
		// buffers "abcdefghij", keeps "kl" as the remainder, and delivers the message.
		pending += new String(text.getBytes(), 0, capacity);
        remainder = new String(text.getBytes(), capacity, text.getBytes().length - capacity);
		deliver(currentMessage.getHeaderLine() + pending);
	}
	
	protected void deliver(String message) {
        V parsed = parser.parse(message);
        // A null parse result is logged and dropped instead of being passed to the listener.
        if(parsed != null) {
            listener.accept(parsed);
        } else {
            logger.warn("Unable to parse chat message: {}", message);
        }
	}

    public boolean isFull() {
        return remainingCapacity() == 0;
    }

    @Override
    public void handle(PrefixedMessage<V> data) {
        startMessage(data);
    }
}
