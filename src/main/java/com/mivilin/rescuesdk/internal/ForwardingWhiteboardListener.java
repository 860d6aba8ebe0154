/*
 * Implements two listener interfaces by forwarding each call to one of two replaceable targets.
 * Whiteboard events (translate, erase, add, reset) go to the whiteboard listener. Shape drawing
 * calls (rectangle, ellipse, erase, point updates) go to the drawing listener. Either target can
 * be swapped at any time, and each call goes to whichever target is set when it is made.
 */
package com.mivilin.rescuesdk.internal;

public class ForwardingWhiteboardListener implements WhiteboardListener, ShapeSink {
	/**
	 * Both targets are non-final and unchecked, so a call reaches whatever object the field holds
	 * at that moment, including one set after construction.
	 */
	private WhiteboardListener whiteboardListener;
	private ShapeSink drawingListener;

	public ForwardingWhiteboardListener(WhiteboardListener whiteboardListener, ShapeSink drawingListener) {
		this.whiteboardListener = whiteboardListener;
		this.drawingListener = drawingListener;
	}

	@Override
	public void onDrawingTranslated(int id, float x, float y) {
		whiteboardListener.onDrawingTranslated(id, x, y);
	}

	@Override
	public void onDrawingErased(int id) {
		whiteboardListener.onDrawingErased(id);
	}

	@Override
	public void onDrawingAdded(DrawingTransform message) {
		whiteboardListener.onDrawingAdded(message);
	}

	@Override
	public void reset() {
		whiteboardListener.reset();
	}

	/**
	 * Later whiteboard calls go to the new listener; calls already made are not replayed.
	 */
	public void setWhiteboardListener(WhiteboardListener whiteboardListener) {
		this.whiteboardListener = whiteboardListener;
	}

	/**
	 * Later shape calls go to the new sink.
	 */
	public void setDrawingListener(ShapeSink drawingListener) {
		this.drawingListener = drawingListener;
	}

	@Override
	public void drawRect(int id, float centerX, float centerY, float scaleX, float scaleY, float rotation, int fillColor, int fillOpacity) {
		drawingListener.drawRect(id, centerX, centerY, scaleX, scaleY, rotation, fillColor, fillOpacity);
	}

	@Override
	public void drawEllipse(int id, float centerX, float centerY, float scaleX, float scaleY, float rotation, int fillColor, int fillOpacity) {
		drawingListener.drawEllipse(id, centerX, centerY, scaleX, scaleY, rotation, fillColor, fillOpacity);
	}

	@Override
	public void eraseDrawing(int id) {
		drawingListener.eraseDrawing(id);
	}

	@Override
	public void updatePoints(int id, float[] data) {
		drawingListener.updatePoints(id, data);
	}
}
