/*
 * Takes each remote text message and first tries it as a chat command. When parsing yields null,
 * or no handler returns true, the raw text is dispatched as a RemoteChatMessageEvent.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.mivilin.rescuesdk.api.chat.event.RemoteChatMessageEvent;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;

import java.util.List;

public final class ChatMessageHandler implements Listener<TextMessage> {

	private EventDispatcher dispatcher;
	private List<CommandHandler> handlers;

	@Override
	public final void handle(TextMessage message) {
		handleRemoteMessage(message);
	}

	@Inject
	ChatMessageHandler(EventDispatcher dispatcher, List<CommandHandler> handlers) {
		this.dispatcher = dispatcher;
		this.handlers = handlers;
	}

	public final void handleRemoteMessage(TextMessage textMessage) {

		String text = textMessage.getText();

		if (!isHandled(text)) {
			RemoteChatMessageEvent event = new RemoteChatMessageEvent(text);
			dispatcher.dispatch(event);
		}
	}

	/**
	 * Handlers are asked in list order, and the first one to return true ends the search, so later
	 * handlers never see that command.
	 */
	private boolean isHandled(String text) {

		ChatCommand command = ChatCommand.parse(text);

		if (command != null) {
			for (CommandHandler handler : handlers) {
				if (handler.handle(command)) {
					return true;
				}
			}
		}

		return false;
	}
}
