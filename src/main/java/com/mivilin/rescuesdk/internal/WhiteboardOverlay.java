/*
 * Implements WhiteboardSink by drawing into a WhiteboardCanvas shown as an overlay window. Sink
 * calls post runnables to a main-looper handler, so canvas and window work runs on that thread in
 * posting order. The window is full screen in draw mode and a square one stroke width wide in
 * laser pointer mode. Moves, clears and laser changes re-check the canvas content to add or remove
 * the window. The canvas is created by the first posted task.
 */
package com.mivilin.rescuesdk.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;

import com.mivilin.rescuesdk.internal.streaming.whiteboard.WhiteboardCanvas;

public class WhiteboardOverlay implements WhiteboardSink {
    // Window flags: not focusable, not touchable, layout in screen.
    private static final int OVERLAY_FLAGS = 280;
    WindowManager.LayoutParams layoutParams;
    WhiteboardCanvas canvas;
    private boolean attached;
    WhiteboardPaintProvider paints;
    /**
     * True while the laser pointer is on; OverlayMoveRunnable reads it to decide between moving
     * the window and moving the pen.
     */
    boolean floating;
    final Context context;
    private final Handler handler;
    final WindowViewManager viewManager;

    public WhiteboardOverlay(Context context, WindowViewManager windowViewManager, WhiteboardPaintProvider paintProvider) {
        this.context = context.getApplicationContext();
        this.handler = new Handler(Looper.getMainLooper());
        this.viewManager = windowViewManager;
        this.setPaints(paintProvider);
    }

    private void setPaints(WhiteboardPaintProvider paintProvider) {
        this.paints = paintProvider;
        this.handler.post(CanvasCreateRunnable.create(this, paintProvider));
    }

    @Override
    public void reset() {
    }

    @Override
    public void setLaserPointer(boolean floating) {
        // The flag is set before posting, so moves queued behind this task already see the new
        // mode.
        this.floating = floating;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                WhiteboardOverlay.this.canvas.setLaserPointer(floating);
                if (floating) {
                    // Shrinks the window to one stroke width square and centers the pen. Example:
                    // width 20 gives a 20 by 20 window with the pen at (10, 10).
                    WhiteboardOverlay.this.resizeOverlay();
                    int strokeWidth = (int)WhiteboardOverlay.this.paints.strokePaint().getStrokeWidth();
                    WhiteboardOverlay.this.canvas.moveTo(strokeWidth / 2, strokeWidth / 2);
                }

                WhiteboardOverlay.this.updateVisibility();
            }
        });
    }

    @Override
    public void drawTo(int x, int y) {
        this.handler.post(CanvasDrawRunnable.create(this, x, y));
    }

    @Override
    public void moveTo(int x, int y) {
        this.handler.post(OverlayMoveRunnable.create(this, x, y));
    }

    @Override
    public void endStroke() {
        this.handler.post(CanvasEndStrokeRunnable.create(this));
    }

    @Override
    public void clear() {
        if (this.canvas != null) {
            this.handler.post(CanvasClearRunnable.create(this));
        }
    }

    @Override
    public void showOverlay() {
        // Only swaps in full-screen parameters. The window itself is added later, once
        // updateVisibility finds content.
        this.fullScreenLayout();
    }

    final void updateVisibility() {
        if (this.canvas.hasContent()) {
            this.attachView();
        } else {
            this.detachView();
        }
    }

    private synchronized void attachView() {
        // The attached flag keeps adds and removes paired, so repeated calls neither add the view
        // twice nor remove an absent view.
        if (!this.attached) {
            this.viewManager.addView(this.canvas, this.layoutParams);
            this.attached = true;
        }
    }

    private synchronized void detachView() {
        if (this.attached) {
            this.viewManager.removeView(this.canvas);
            this.attached = false;
        }
    }

    private void resizeOverlay() {
        int width = (int)this.paints.strokePaint().getStrokeWidth();
        this.layoutParams = this.createLayoutParams(width, width);
        this.applyLayoutParams();
    }

    private WindowManager.LayoutParams createLayoutParams(int width, int height) {
        // From Android O onward, overlays use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_SYSTEM_OVERLAY.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY: WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        // The translucent format lets the content underneath show through.
        return new WindowManager.LayoutParams(width, height, type, OVERLAY_FLAGS, android.graphics.PixelFormat.TRANSLUCENT);
    }

    private void fullScreenLayout() {
        // -1 is MATCH_PARENT in both directions, so the window covers the screen.
        this.layoutParams = this.createLayoutParams(-1, -1);
        this.applyLayoutParams();
    }

    @SuppressLint({"RtlHardcoded"})
    private synchronized void applyLayoutParams() {
        this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.layoutParams.x = 0;
        this.layoutParams.y = 0;
        if (this.attached) {
            // An attached window picks up the new parameters only through this refresh task. A
            // detached window receives them on its next add.
            this.canvas.post(OverlayRefreshRunnable.create(this));
        }

    }

    final synchronized void refreshLayout() {
        if (this.attached) {
            this.viewManager.updateViewLayout(this.canvas, this.layoutParams);
        }
    }
}
