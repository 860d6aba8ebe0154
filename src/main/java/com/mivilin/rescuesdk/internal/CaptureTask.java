/*
 * One step of the capture loop. run asks the target to capture from the session; if the target
 * reports changes, the frame is encoded to both sinks, and otherwise the step sleeps POLL_DELAY_MS
 * (200 ms). The constructor hands the session a CaptureCompleteListener, so session readiness
 * reaches callback. triggerCapture starts the session.
 */
package com.mivilin.rescuesdk.internal;

public class CaptureTask implements Runnable {

	/**
	 * Package-private so that CaptureCompleteListener can read it directly; null means readiness
	 * is not reported.
	 */
	CaptureLoop.CaptureCallback callback;

	private static final int POLL_DELAY_MS = 200;
	private final CaptureTarget target;
	private final CaptureSession capturer;
	private final PacketSink sink;
	private final PacketSink frameSink;
	private final Sleeper sleeper;

	public CaptureTask(CaptureTarget target, CaptureSession capturer, PacketSink sink, PacketSink frameSink, Sleeper sleeper) {
		this.target = target;
		this.capturer = capturer;
		this.sink = sink;
		this.frameSink = frameSink;
		this.sleeper = sleeper;
		capturer.addCallback(CaptureCompleteListener.of(this));
	}

	@Override
	public void run() {
		if (target.capture(capturer)) {
			target.encodeFrame(sink, frameSink);
		} else {
			sleeper.sleep(POLL_DELAY_MS);
		}
	}

	public void triggerCapture() {
		capturer.start();
	}

	public void setCallback(CaptureLoop.CaptureCallback callback) {
		this.callback = callback;
	}
}
