/*
 * Renders the tracked views into one bitmap and returns its pixels as a Frame, and replays touch
 * and key events into the view whose window has focus. All bitmap and view work runs on the main
 * thread through CaptureHandler, while capture is called from another thread and waits. The
 * snapshot, the scratch bitmap and the pixels are shared between these steps; release recycles
 * them.
 */
package com.mivilin.rescuesdk.internal;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

class ViewCapturer {

	/**
	 * Runs each posted request on the main looper, one at a time in the order posted; unknown
	 * codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	class CaptureHandler extends Handler {

		private static final int MSG_CAPTURE = 4;

		private static final int MSG_TOUCH = 5;

		private static final int MSG_KEY = 6;

		private static final int MSG_SIGNAL = 7;

		private static final int MSG_RELEASE = 8;

		CaptureHandler() {
			super(Looper.getMainLooper());
		}

		/**
		 * Attaches the object as msg.obj so handleMessage can cast it back for its code.
		 */
		void send(int what, Object msg) {
			sendMessage(obtainMessage(what, msg));
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_CAPTURE:
					captureFrame();
					break;
				case MSG_TOUCH:
					dispatchTouchToFocused((MotionEvent) msg.obj);
					break;
				case MSG_KEY:
					dispatchKeyToFocused((KeyEvent) msg.obj);
					break;
				case MSG_SIGNAL:
					signal((ConditionVariable) msg.obj);
					break;
				case MSG_RELEASE:
					releaseBitmaps();
					break;
			}
		}
	}

	/**
	 * Package-private so the static draw helper can read it; null until views with a nonzero size
	 * are measured.
	 */
	Bitmap snapshot;

	/**
	 * Reused between draws and only ever grown, so views of different sizes share one buffer.
	 */
	private Bitmap scratchBitmap;

	/**
	 * Children with these ids are made invisible while a view is drawn and shown again afterwards.
	 */
	private List<Integer> hiddenViewIds = new ArrayList<Integer>();

	private ViewTracker targetProvider;

	/**
	 * Written on the main thread and read by the thread that called capture.
	 */
	private volatile int[] pixels;

	private CaptureHandler handler = new CaptureHandler();

	public ViewCapturer(ViewTracker targetProvider) {
		this.targetProvider = targetProvider;
	}

	/**
	 * Must be called off the main thread: it blocks until the main thread handles the signal, and
	 * on the main thread that message could never run.
	 */
	public Frame capture() {
		handler.send(CaptureHandler.MSG_CAPTURE, null);

		ConditionVariable lock = new ConditionVariable();
		// The signal is queued after the capture request, and one looper handles messages in
		// order, so when block returns the frame is already captured.
		handler.send(CaptureHandler.MSG_SIGNAL, lock);
		lock.block();
		// If no view was ever measured, or the bitmaps were released, snapshot is null and there
		// is no frame.
		Bitmap current = snapshot;
		if (current == null) {
			return null;
		}
		// Frame gets the snapshot's width and height with the pixel array from the same capture.
		return new Frame(current.getWidth(), current.getHeight(), pixels, 0);
	}

	public void postTouchEvent(MotionEvent msg) {
		// The event is recycled on the main thread after dispatch, so the caller must not use it
		// after posting.
		handler.send(CaptureHandler.MSG_TOUCH, msg);
	}

	public void postKeyEvent(KeyEvent msg) {
		handler.send(CaptureHandler.MSG_KEY, msg);
	}

	public void release() {
		// Posted like the other requests, so it runs after any capture already queued.
		handler.sendEmptyMessage(CaptureHandler.MSG_RELEASE);
	}

	private void captureFrame() {
		// Views are measured before being drawn, so the snapshot is sized before anything is drawn
		// into it.
		List<ViewRef> views = targetProvider.getViews();
		if (!views.isEmpty()) {
			measureViews(views);

			for (ViewRef view : views) {
				view.setViewListener(ViewCallbackAdapter.create(this));
			}
		}

		if (snapshot != null) {
			// A new array each time, so an earlier Frame's pixels are never overwritten; a
			// 1080x1920 snapshot needs 2,073,600 ints.
			pixels = new int[snapshot.getWidth() * snapshot.getHeight()];
			snapshot.getPixels(pixels, 0, snapshot.getWidth(), 0, 0, snapshot.getWidth(), snapshot.getHeight());
		}
	}

	private void measureViews(List<ViewRef> views) {
		// Both start at 0, so if no listener grows them no bitmap is made.
		AtomicInteger width = new AtomicInteger();
		AtomicInteger height = new AtomicInteger();

		for (ViewRef view : views) {
			view.setViewListener(MoveCallback.create(width, height));
		}

		ensureBitmapSize(width.get(), height.get());
	}

	/**
	 * Recycles the snapshot when its size changes; if either new side is 0 it stays null. For
	 * example, 1080x1920 followed by 1080x0 leaves no snapshot, and capture returns null.
	 */
	private void ensureBitmapSize(int width, int height) {
		if (snapshot != null) {
			boolean sizeChanged = width != snapshot.getWidth() || height != snapshot.getHeight();
			if (sizeChanged) {
				snapshot.recycle();
				snapshot = null;
			}
		}

		if (snapshot == null && width != 0 && height != 0) {
			snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
	}

	/**
	 * Hidden children are restored after drawing. A view at the screen origin is drawn straight
	 * into the bitmap, and any other view is drawn into the scratch bitmap and copied to its
	 * screen position, so a view at (0, 72) lands 72 px down.
	 */
	void drawView(Bitmap bitmap, View view) {
		List<View> hiddenViews = hideInvisibleViews(view);
		int[] pos = new int[2];
		view.getLocationOnScreen(pos);

		if (pos[0] == 0 && pos[1] == 0) {
			drawDirect(bitmap, view);
		} else {
			drawOffscreen(bitmap, view, pos[0], pos[1]);
		}

		restoreVisibility(hiddenViews);
	}

	private List<View> hideInvisibleViews(View root) {
		List<View> removedViews = new ArrayList<View>();
		for (Integer hiddenId : hiddenViewIds) {
			View child = root.findViewById(hiddenId);
			// Only children that were visible are hidden and recorded, so restoring never shows a
			// child that was already hidden.
			if (child.getVisibility() == View.VISIBLE) {
				child.setVisibility(View.INVISIBLE);
				removedViews.add(child);
			}
		}
		return removedViews;
	}

	/**
	 * Draws one tracked view into the snapshot; nothing is drawn while there is no snapshot.
	 */
	static void lambda$createViewReference$0(ViewCapturer owner, View view) {
		if (owner.snapshot != null) {
			owner.drawView(owner.snapshot, view);
		}
	}

	/**
	 * Grows the counters to the right and bottom edges of the view on screen, so the snapshot
	 * covers every tracked view where drawView places it.
	 */
	static void lambda$onStartCreation$1(AtomicInteger width, AtomicInteger height, View view) {
		int[] pos = new int[2];
		view.getLocationOnScreen(pos);
		// A view at x 100 that is 300 px wide raises width to at least 400.
		width.set(Math.max(width.get(), pos[0] + view.getMeasuredWidth()));
		height.set(Math.max(height.get(), pos[1] + view.getMeasuredHeight()));
	}

	/**
	 * Keeps the tracked view whose window has the input focus.
	 */
	static void lambda$findFocusedView$2(AtomicReference<View> focusedView, View view) {
		if (view.hasWindowFocus()) {
			focusedView.set(view);
		}
	}

	private void drawDirect(Bitmap bitmap, View view) {
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
	}

	private void drawOffscreen(Bitmap bitmap, View view, int x, int y) {
		ensureScratchSize(view.getMeasuredWidth(), view.getMeasuredHeight());

		Canvas scratchCanvas = new Canvas(scratchBitmap);
		view.draw(scratchCanvas);

		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(scratchBitmap, x, y, new Paint());
	}

	/**
	 * Each side grows to the larger of the old and requested size: 300x200 followed by a request
	 * for 200x400 gives 300x400.
	 */
	private void ensureScratchSize(int width, int height) {
		if (scratchBitmap == null) {
			scratchBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		} else if (scratchBitmap.getWidth() < width || scratchBitmap.getHeight() < height) {
			int w = scratchBitmap.getWidth() >= width ? scratchBitmap.getWidth() : width;
			int h = scratchBitmap.getHeight() >= height ? scratchBitmap.getHeight() : height;

			scratchBitmap.recycle();
			scratchBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}

		if (scratchBitmap != null) {
			// Cleared every time, so pixels left from a larger earlier view stay transparent and
			// do not show when the whole scratch bitmap is copied.
			scratchBitmap.eraseColor(Color.TRANSPARENT);
		}
	}

	private void restoreVisibility(List<View> removedViews) {
		for (View child : removedViews) {
			child.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Touch coordinates are on screen; subtracting the view's screen position makes them
	 * view-local, so (500, 800) on a view at (0, 72) becomes (500, 728).
	 */
	private void dispatchTouchToFocused(MotionEvent msg) {
		View focused = findFocusedView();

		if (focused != null) {
			int[] pos = new int[2];
			focused.getLocationOnScreen(pos);
			msg.offsetLocation(-pos[0], -pos[1]);
			focused.dispatchTouchEvent(msg);
		}
		// Recycled even when no view has focus.
		msg.recycle();
	}

	/**
	 * Key events carry no position and are dispatched unchanged; invalidate makes the view redraw
	 * for the next capture.
	 */
	private void dispatchKeyToFocused(KeyEvent msg) {
		View focusedView = findFocusedView();
		if (focusedView != null) {
			focusedView.dispatchKeyEvent(msg);
			focusedView.invalidate();
		}
	}

	/**
	 * Returns null when no listener stored a view; if several store one, the last stored wins.
	 */
	private View findFocusedView() {
		AtomicReference<View> focusedView = new AtomicReference<View>();

		List<ViewRef> views = targetProvider.getViews();
		for (ViewRef view : views) {
			view.setViewListener(ViewClickAdapter.of(focusedView));
		}

		return focusedView.get();
	}

	private void signal(ConditionVariable lock) {
		lock.open();
	}

	private void releaseBitmaps() {
		if (scratchBitmap != null) {
			scratchBitmap.recycle();
			scratchBitmap = null;
		}

		if (snapshot != null) {
			snapshot.recycle();
			snapshot = null;
		}

		// Cleared with the bitmaps; a later capture makes new bitmaps only if the views measure
		// nonzero again.
		pixels = null;

		System.gc();
	}
}
