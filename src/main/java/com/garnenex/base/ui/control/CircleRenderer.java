/*
 * Holds one circle's center, radius, stroke width, color and visibility, and strokes it onto a
 * canvas with an anti-aliased paint. The setters only store values, and draw reads them on each
 * call.
 */
package com.garnenex.base.ui.control;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * Renders a single circle outline to a canvas.
 */

public class CircleRenderer {
  protected Paint paint;
  protected PointF center;
  protected float radius;
  protected float strokeWidth;
  /**
   * Starts visible, so draw paints from the first call until setVisible(false) is made.
   */
  protected boolean visible = true;

  public CircleRenderer() {
    this.center = new PointF();
    this.paint = new Paint();
    this.paint.setAntiAlias(true);
    this.paint.setStyle(Paint.Style.STROKE);
  }

  final public void setVisible(final boolean setVisible) { visible = setVisible; }

  final public void setCenter(final float xOffset, final float yOffset) {
    center.x = xOffset;
    center.y = yOffset;
  }

  final public void setRadius(final float circleRadius) { this.radius = circleRadius; }

  final public float getRadius() { return radius; }

  final public void setStrokeWidth(final float strokeWidth) { this.strokeWidth = strokeWidth; }

  final public void setColor(final int color) { this.paint.setColor(color); }

  final public float getStrokeWidth() { return strokeWidth; }

  public void draw(final Canvas canvas) {
    if (!visible) return;

    // Alpha is reset to opaque on each draw because subclasses share this paint and may leave a
    // lower alpha on it. RippleRing lowers it for its fading rings and then calls this method.
    this.paint.setAlpha(255);
    this.paint.setStrokeWidth(strokeWidth);
    canvas.drawCircle(center.x, center.y, radius, paint);
  }
}
