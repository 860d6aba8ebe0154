package com.mivilin.rescuesdk.internal;

final class DeviceInfoSendTask implements Runnable {
	private final DeviceInfoRequestHandler handler;
	private final DeviceInfoBase info;
	private final String requestId;

	private DeviceInfoSendTask(DeviceInfoRequestHandler handler, DeviceInfoBase info, String requestId) {
		this.handler = handler;
		this.info = info;
		this.requestId = requestId;
	}

	public static Runnable of(DeviceInfoRequestHandler handler, DeviceInfoBase info, String requestId) {
		return new DeviceInfoSendTask(handler, info, requestId);
	}

	@Override
	public final void run() {
		// The status comes from the sent object, so a denial or a failed provider gives status 1.
		ChatActionResponse response = new ChatActionResponse(handler.request,
				info.getStatus(), handler.infoProvider.serialize(info));
		handler.responder.send(response);
		// The sent event is dispatched only after the response has been handed to the responder.
		handler.eventDispatcher.dispatch(handler.sentEvents.get(requestId));
	}
}
