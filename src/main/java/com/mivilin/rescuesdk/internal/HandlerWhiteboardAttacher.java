/*
 * Moves whiteboard calls onto the main thread by posting each one to a Handler on the main looper.
 * Callers on any thread return at once, and the delegate sees the calls later, in the order they
 * were posted. showOverlay is the only call not forwarded.
 */
package com.mivilin.rescuesdk.internal;

import android.os.Handler;
import android.os.Looper;

public class HandlerWhiteboardAttacher implements WhiteboardSink {
	final WhiteboardSink delegate;

	private final Handler handler;

	public HandlerWhiteboardAttacher(WhiteboardSink delegate) {
		this.delegate = delegate;
		// Bound to the main looper, so every posted call runs on the UI thread, whichever thread
		// made the handler.
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void reset() {
		handler.post(() -> delegate.reset());
	}

	@Override
	public void setLaserPointer(boolean isActive) {
		handler.post(() -> delegate.setLaserPointer(isActive));
	}

	@Override
	public void showOverlay() {
		// NO OP
	}

	@Override
	public void drawTo(int x, int y) {
		handler.post(() -> delegate.drawTo(x, y));
	}

	@Override
	public void moveTo(int x, int y) {
		handler.post(() -> delegate.moveTo(x, y));
	}

	@Override
	public void endStroke() {
		handler.post(() -> delegate.endStroke());
	}

	@Override
	public void clear() {
		handler.post(() -> delegate.clear());
	}
}
