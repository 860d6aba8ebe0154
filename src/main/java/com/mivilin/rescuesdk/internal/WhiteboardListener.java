/*
 * Receives drawing translate, erase, add and reset notifications, keyed by drawing id.
 */
package com.mivilin.rescuesdk.internal;

public interface WhiteboardListener {
	void onDrawingTranslated(int id, float x, float y);

	void onDrawingErased(int id);

	void onDrawingAdded(DrawingTransform message);

	void reset();
}
