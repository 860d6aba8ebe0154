package com.mivilin.rescuesdk.internal;

/**
 * Receives the permission result; on denial it sends an ErrorInfo in place of the collected info.
 */
final class DeviceInfoCallback implements PermissionResultCallback {
	private final DeviceInfoRequestHandler handler;
	private final DeviceInfoBase info;
	private final String requestId;

	private DeviceInfoCallback(DeviceInfoRequestHandler handler, DeviceInfoBase info, String requestId) {
		this.handler = handler;
		this.info = info;
		this.requestId = requestId;
	}

	public static PermissionResultCallback of(DeviceInfoRequestHandler handler, DeviceInfoBase info, String requestId) {
		return new DeviceInfoCallback(handler, info, requestId);
	}

	@Override
	public final void onPermissionResult(boolean granted) {
		DeviceInfoBase result = granted ? info : new ErrorInfo();
		// The send is moved back onto the handler's executor, whatever thread delivered the
		// result.
		handler.executor.execute(DeviceInfoSendTask.of(handler, result, requestId));
	}
}
