package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.mivilin.rescuesdk.api.deviceinfo.DeviceInfoRequestedEvent;
import com.mivilin.rescuesdk.api.deviceinfo.DeviceInfoSentEvent;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * Answers one device info request: it sends the requested event, asks for any needed permissions,
 * and then sends the info or an ErrorInfo.
 */
public class DeviceInfoRequestHandler implements Runnable {
	ExecutorService executor;
	final ChatMessageSender responder;
	final ChatActionRequest request;
	final ObjectWriter infoProvider;
	final EventDispatcher eventDispatcher;
	final Map<String, DeviceInfoSentEvent> sentEvents;
	private final boolean hasData;
	private final Map<String, InfoProvider> infoProviders;
	private final Map<String, DeviceInfoRequestedEvent> requestedEvents;
	private final PermissionChecker dispatcher;

	@Inject
	public DeviceInfoRequestHandler(Map<String, InfoProvider> infoProviders,
									Map<String, DeviceInfoRequestedEvent> requestedEvents,
									Map<String, DeviceInfoSentEvent> sentEvents,
									ObjectWriter infoProvider,
									PermissionChecker dispatcher,
									EventDispatcher eventDispatcher,
									ExecutorService executor,
									@Assisted ChatActionRequest request,
									@Assisted ChatMessageSender responder) {
		this.infoProvider = infoProvider;
		this.dispatcher = dispatcher;
		this.executor = executor;
		this.request = request;
		// A request with empty data skips the permission collection.
		this.hasData = !request.getData().isEmpty();
		this.infoProviders = infoProviders;
		this.requestedEvents = requestedEvents;
		this.sentEvents = sentEvents;
		this.responder = responder;
		this.eventDispatcher = eventDispatcher;
	}

	@Override
	public void run() {
		String requestType = this.request.getType();
		// Both map lookups assume that the dispatcher sent only types that exist in infoProviders.
		eventDispatcher.dispatch(requestedEvents.get(requestType));

		DeviceInfoBase infoSource = infoProviders.get(requestType).getInfo();
		sendInfo(infoSource, DeviceInfoCallback.of(this,
				infoSource, requestType));
	}

	/**
	 * When no permissions are needed, the callback runs at once on this thread with granted set to
	 * true.
	 */
	private void sendInfo(DeviceInfoBase infoSource, PermissionResultCallback callback) {
		Set<String> requiredPermissions = new HashSet<String>();
		if (hasData) {
			collectRequiredFields(infoSource, requiredPermissions);
		}

		if (requiredPermissions.size() > 0) {
			dispatcher.requestPermissions(callback, new ArrayList<String>(requiredPermissions));
		} else {
			callback.onPermissionResult(true);
		}
	}

	// Collects the tags of annotated tagged fields, descending into annotated nested info objects.
	private void collectRequiredFields(DeviceInfoBase info, Set<String> required) {
		Class<?> currentClass = info.getClass();
		try {
			while (currentClass != DeviceInfoBase.class) {
				for (Field field : currentClass.getDeclaredFields()) {
					field.setAccessible(true);
					if (field.isAnnotationPresent(SerialKey.class) && CallableWithTags.class.isAssignableFrom(field.getType())) {
						// A null CallableWithTags field throws NullPointerException here.
						required.addAll(Arrays.asList(((CallableWithTags) field.get(info)).getTags()));
					} else if (DeviceInfoBase.class.isAssignableFrom(field.getType()) && field.getType().isAnnotationPresent(SerialKey.class)) {
						collectRequiredFields((DeviceInfoBase) field.get(info), required);
					}
				}
				currentClass = currentClass.getSuperclass();
			}
		} catch (IllegalAccessException e) {

		}
	}

	public interface DeviceInfoRequestHandlerFactory {
		DeviceInfoRequestHandler create(@Assisted ChatActionRequest request, @Assisted ChatMessageSender responder);
	}

}
