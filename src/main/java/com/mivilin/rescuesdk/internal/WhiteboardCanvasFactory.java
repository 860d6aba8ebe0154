/*
 * Creates a whiteboard canvas with a density-based PaintFactory and adds it to the parent, sized
 * to the parent's measured size at that moment; release removes it from its parent.
 */
package com.mivilin.rescuesdk.internal;

import android.view.ViewGroup;

import com.mivilin.rescuesdk.internal.streaming.whiteboard.WhiteboardCanvas;

public class WhiteboardCanvasFactory implements CanvasFactory {

	@Override
	public WhiteboardCanvas createCanvas(ViewGroup parent) {
		PaintFactory paintFactory = new PaintFactory(parent.getContext());
		WhiteboardCanvas canvas = new WhiteboardCanvas(parent.getContext(), paintFactory);
		// Uses the measured size at creation, so a parent not yet measured gets a 0x0 canvas.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(parent.getMeasuredWidth(), parent.getMeasuredHeight());
		parent.addView(canvas, params);

		return canvas;
	}

	@Override
	public void releaseCanvas(WhiteboardCanvas canvas) {
		// Expects the canvas to still have a parent that is a group.
		ViewGroup parent = (ViewGroup) canvas.getParent();
		parent.removeView(canvas);
	}
}
