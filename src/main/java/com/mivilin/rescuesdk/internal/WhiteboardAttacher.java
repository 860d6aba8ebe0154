/*
 * Keeps a whiteboard canvas attached inside the tracked view tree and forwards drawing calls to
 * it. reset registers this object with the view tracker. Each views change picks a group that is a
 * FrameLayout, RelativeLayout or AbsoluteLayout, taking either a view that is itself a group or a
 * view's direct parent. If the canvas is not already a child of that group, the old canvas is
 * released and a new one created there. Drawing calls do nothing while there is no canvas, and
 * screen coordinates are made canvas-local first.
 */
package com.mivilin.rescuesdk.internal;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mivilin.rescuesdk.internal.streaming.whiteboard.WhiteboardCanvas;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class WhiteboardAttacher implements WhiteboardSink, ViewTracker.Listener {
	private CanvasFactory factory;

	private WhiteboardCanvas canvas;

	private final ViewTracker source;

	public WhiteboardAttacher(ViewTracker source, CanvasFactory factory) {
		this.source = source;
		this.factory = factory;
	}

	@Override
	public void reset() {
		// Only registers for view changes; the canvas is made on the first onViewsChanged, not
		// here.
		source.addListener(this);
	}

	@Override
	public void setLaserPointer(boolean isActive) {
		if (canvas != null) {
			canvas.setLaserPointer(isActive);
		}
	}

	@Override
	public void showOverlay() {
		// no-op
	}

	@Override
	public void drawTo(int x, int y) {
		if (canvas != null) {
			// A canvas at screen (0, 72) turns drawTo(500, 800) into (500, 728).
			int[] loc = new int[2];
			canvas.getLocationOnScreen(loc);
			canvas.drawTo(x - loc[0], y - loc[1]);
		}
	}

	@Override
	public void moveTo(int x, int y) {
		if (canvas != null) {
			int[] loc = new int[2];
			canvas.getLocationOnScreen(loc);
			canvas.moveTo(x - loc[0], y - loc[1]);
		}
	}

	@Override
	public void endStroke() {
		if (canvas != null) {
			canvas.endStroke();
		}
	}

	@Override
	public void clear() {
		if (canvas != null) {
			canvas.clear();
		}
	}

	@Override
	public void onViewsChanged(List<ViewRef> views) {
		ViewGroup target = findTargetGroup(views);

		if (isCanvasDetached(target)) {
			attachCanvas(target);
		}
	}

	private ViewGroup findTargetGroup(List<ViewRef> views) {
		AtomicReference<ViewGroup> targetRef = new AtomicReference<ViewGroup>();

		for (ViewRef view : views) {
			// Each listener stores a group only when it is a supported layout; the last one stored
			// wins, and the result is null if none was stored.
			view.setViewListener(CollectViewCallback.create(this, targetRef));
		}

		return targetRef.get();
	}

	/**
	 * Gives the view itself when it is a group, else its direct parent when that is a group, else
	 * null.
	 */
	ViewGroup resolveGroup(View view) {
		if (view instanceof ViewGroup) {
			return (ViewGroup) view;
		}

		ViewParent parent = view.getParent();
		if (parent instanceof ViewGroup) {
			return (ViewGroup) parent;
		}

		return null;
	}

	boolean isSupportedLayout(ViewGroup group) {
		return group instanceof FrameLayout || group instanceof RelativeLayout || group instanceof AbsoluteLayout;
	}

	/**
	 * Compares by identity with the canvas's parent. A null target with an existing canvas counts
	 * as detached, so that canvas is removed and not replaced.
	 */
	private boolean isCanvasDetached(ViewGroup target) {
		boolean detached;
		if (canvas != null) {
			ViewGroup parent = (ViewGroup) canvas.getParent();
			detached = parent != target;
		} else {
			detached = true;
		}
		return detached;
	}

	/**
	 * The old canvas is released before a new one is made, so at most one canvas exists at a time.
	 * A null target only removes it.
	 */
	private void attachCanvas(ViewGroup target) {
		if (canvas != null) {
			factory.releaseCanvas(canvas);
			canvas = null;
		}

		if (target != null) {
			canvas = factory.createCanvas(target);
		}
	}
}
