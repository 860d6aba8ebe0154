/*
 * A view that draws remote pointer and pen input through a TrailDrawer delegate set up for
 * multi-stroke red trails with a black shadow. Input arrives as drawTo, moveTo and endStroke
 * calls. With drawEnabled off, these become touchDown, touchMove and touchUp on the delegate. With
 * it on, only the position is tracked and a dot is drawn at the last point. The needsReset and
 * hasChanges flags record whether the delegate holds a trail. clear uses them to choose between a
 * fade-out animation and an immediate reset through animationFinished.
 */
package com.mivilin.rescuesdk.internal.streaming.whiteboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.mivilin.rescuesdk.internal.WhiteboardPaintProvider;
import com.mivilin.rescuesdk.internal.WhiteboardSink;
import com.orange.dgil.trail.android.ITrailDrawer;
import com.orange.dgil.trail.android.animation.IAnimListener;
import com.orange.dgil.trail.android.impl.TrailDrawer;

@SuppressLint("ViewConstructor")
public class WhiteboardCanvas extends View implements WhiteboardSink, IAnimListener {

  // 3:1 Aspect ratio
  public static final int TRANSFORM_WIDTH = 1500;
  public static final int TRANSFORM_HEIGHT = 500;
  public static final int ROTATION_DEGREES = 90;
  private static final int DEFAULT_COLOR = Color.RED;

  /**
   * Half the size of the cursor's dirty region, taken from the stroke paint's width at
   * construction.
   */
  private final int strokeRadius;
  private final Paint paint;

  private ITrailDrawer canvasDelegate;
  private boolean pointerDown;
  private boolean drawEnabled;
  private int lastX;
  private int lastY;
  private boolean needsReset = true;
  private boolean hasChanges;

  public WhiteboardCanvas(Context context, WhiteboardPaintProvider paintSource) {
    super(context);

    canvasDelegate = new TrailDrawer(this);
    canvasDelegate.setMultistrokeEnabled(true);
    canvasDelegate.getTrailOptions().setColor(DEFAULT_COLOR);
    canvasDelegate.getTrailOptions().setShadowEnabled(true);
    canvasDelegate.getTrailOptions().setShadowColor(Color.BLACK);
    canvasDelegate.setAnimationListener(this);
    canvasDelegate.getTrailOptions().getQuillParameters().setQuillWidthHeightMicrometers(TRANSFORM_WIDTH, TRANSFORM_HEIGHT);
    canvasDelegate.getTrailOptions().getQuillParameters().setQuillAngleDeg(ROTATION_DEGREES);

    paint = paintSource.strokePaint();
    // The cast truncates, so a stroke width of 6.7 gives 6.
    strokeRadius = (int) paint.getStrokeWidth();
  }

  @Override
  public void setLaserPointer(boolean enabled) {
    drawEnabled = enabled;
    invalidateCursor();
  }

  @Override
  public void drawTo(int x, int y) {
    // In pen mode a new stroke starts on the delegate. needsReset stays true until a move actually
    // extends it, so a tap with no movement leaves nothing to touch up or fade out.
    if (!drawEnabled) {
      try {
        canvasDelegate.touchDown(x, y);
      } catch (IllegalArgumentException ignored) {
        // Intentionally blank
      }
      needsReset = true;
    }
    // The position is recorded in both modes, so the next moveTo can skip repeats and the cursor
    // is drawn here.
    this.lastX = x;
    this.lastY = y;
    pointerDown = true;
  }

  @Override
  public void moveTo(int x, int y) {
    int last_x = lastX;
    int last_y = lastY;
    // Repeated coordinates are ignored entirely, so neither the trail nor the cursor region is
    // touched.
    if (x != last_x || y != last_y) {
      if (drawEnabled) {
          // The old cursor area is invalidated before the position changes and the new one after,
          // so the dot is erased at its old point and redrawn at (x, y).
          invalidateCursor();
      }
      // Pen moves are passed on only between drawTo and endStroke, and the first one marks the
      // canvas as having content.
      if (pointerDown && !drawEnabled) {
        try {
          canvasDelegate.touchMove(x, y);
        } catch (IllegalArgumentException ignored) {}
        needsReset = false;
        hasChanges = true;
      }
      this.lastX = x;
      this.lastY = y;
      if (drawEnabled) {
        invalidateCursor();
      }
    }
  }

  @Override
  public void endStroke() {
    pointerDown = false;
    // touchUp is skipped when the stroke never moved, matching the touchDown-only case.
    if (!needsReset) {
      try {
        canvasDelegate.touchUp();
      } catch (IllegalArgumentException ignored) {}
    }
  }

  @Override
  public void clear() {
    pointerDown = false;
    if (!needsReset) {
      try {
        // With content, the delegate fades it out; with none, the local reset in animationFinished
        // runs instead.
        canvasDelegate.getAnimationParameters().setTimeProperties(0, 500);
        canvasDelegate.animateAlpha(DEFAULT_COLOR);
      } catch (IllegalArgumentException ignored) {}
    } else {
      animationFinished();
    }
    // The whole view is invalidated so the fade or the emptied trail shows at once.
    invalidate(0, 0, getWidth(), getHeight());
  }

  @Override
  public void reset() {
    // Intentionally blank
  }

  @Override
  public void showOverlay() {
    // Intentionally blank
  }

  public boolean hasContent() {
    // Content counts as present while the cursor is shown, even if no stroke was drawn.
    return hasChanges || drawEnabled;
  }

  public Paint getPaint() {
    return paint;
  }

  @SuppressWarnings("SuspiciousNameCombination")
  private void invalidateCursor() {
    // With lastX 100 and strokeRadius 6, the dirty rectangle spans x from 93 to 107, one pixel
    // past the radius on each side.
    invalidate(lastX - strokeRadius - 1, lastY - strokeRadius - 1,
        lastX + strokeRadius + 1, lastY + strokeRadius + 1);
  }

  @Override
  public void a() {
    // Intentionally blank
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    try {
      // The delegate draws first, so the cursor dot ends up on top of the trail.
      canvasDelegate.draw(canvas);
    } catch (IllegalArgumentException ignored) {
      // Intentionally blank
    }
    drawCursor(canvas);
  }

  private void drawCursor(Canvas canvas) {
    if (drawEnabled) {
      canvas.drawPoint(lastX, lastY, paint);
    }
  }

  // Drops the drawn trail and marks the canvas as empty
  @Override
  public void animationFinished() {
    needsReset = true;
    canvasDelegate.clear();
    hasChanges = false;
  }

  @Override
  public void d() {
    //Intentionally blank
  }
}
