package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;

/**
 * Sends each request type to the executor: types with an InfoProvider get a
 * DeviceInfoRequestHandler, and all others get a task from the TaskFactory.
 */
public class ChatActionDispatcher implements Listener<ProtocolMessage> {
	private final Logger logger = InternalLoggerFactory.getLogger(getClass());
	private final TaskFactory taskFactory;
	private final ExecutorService executor;
	private final Map<String, InfoProvider> handlers;
	private final DeviceInfoRequestHandler.DeviceInfoRequestHandlerFactory handlerFactory;
	private final PacketChannel connection;

	@Override
	public void handle(ProtocolMessage message) {
		// This handler is registered only for ChatActionRequest, so the cast holds.
		dispatch((ChatActionRequest) message);
	}

	@Inject
	public ChatActionDispatcher(TaskFactory taskFactory,
								ExecutorService executor,
								Map<String, InfoProvider> handlers,
								DeviceInfoRequestHandler.DeviceInfoRequestHandlerFactory handlerFactory,
								@Assisted PacketChannel connection) {
		this.taskFactory = taskFactory;
		this.executor = executor;
		this.handlers = handlers;
		this.handlerFactory = handlerFactory;
		this.connection = connection;
	}

	public void dispatch(ChatActionRequest message) {
		logger.debug("Chat action request received: " + message.toString());
		if (handlers.containsKey(message.getType())) {
			executor.execute(
					handlerFactory.create(message, new ChatMessageSender(connection)));
		} else {
			Task task = taskFactory.create(connection, message);
			executor.execute(TaskRunnable.of(task));
		}
	}

	public interface ChatActionDispatcherFactory {
		ChatActionDispatcher create(@Assisted PacketChannel connection);
	}

}
