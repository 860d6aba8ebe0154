/*
 * Passes the capture session's onReady notification to the task's callback. The field is read on
 * each call, so a callback set later still applies, and nothing happens while it is null.
 */
package com.mivilin.rescuesdk.internal;

final class CaptureCompleteListener implements CaptureSession.CaptureCallback {

	private final CaptureTask task;

	private CaptureCompleteListener(CaptureTask task) {
		this.task = task;
	}

	public static CaptureSession.CaptureCallback of(CaptureTask task) {
		return new CaptureCompleteListener(task);
	}

	@Override
	public final void onReady() {
		if (task.callback != null) {
			task.callback.onCaptured();
		}
	}
}
