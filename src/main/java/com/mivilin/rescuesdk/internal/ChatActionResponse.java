package com.mivilin.rescuesdk.internal;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * A reply to a request, serialized as "RES:id:type:status:bytelength", a newline, and then the
 * body.
 */
public class ChatActionResponse implements ProtocolMessage {
	private int requestId;
	private String requestType;
	private int status;
	private String body;
	
	public ChatActionResponse(ChatActionRequest request, int status, String body) {
		this.requestId = request.getId();
		this.requestType = request.getType();
		this.status = status;
		this.body = body;
	}
	
	@Override
	public String serialize() {
		String serialized = null;
		try {
			// Unlike the request, the length here counts the UTF-8 bytes of the body; a null body
			// throws an exception.
			serialized = String.format(Locale.US,"RES:%d:%s:%d:%d\n%s",
					requestId, requestType, status, body.getBytes("UTF-8").length, body);
		} catch (UnsupportedEncodingException e) {}
		return serialized;
	}
}
