package com.garnenex.base.ui.control;

import android.content.res.Resources;
import android.graphics.Canvas;

import com.garnenex.base.ui.util.DensityUtils;

/**
 * Renders a rippling ring of circles.
 */

final public class RippleRing extends CircleRenderer {
  /**
   * How much space there is between ripples (ie, rings)
   */
  private float ringGap;

  /**
   * The gap is also the stroke width, so rings and gaps are both half a dp.
   */
  public RippleRing(final Resources resources) {
    ringGap = DensityUtils.dpToPxFloat(resources, 0.5f);
  }

  /**
   * @return Seven ring gaps
   */
  public final float getMaxRadius() { return ringGap * 7; }

  @Override
  public final void draw(final Canvas canvas) {
    if (!visible) return;

    // The first rings sit one gap outside and one gap inside the main circle.
    float top = radius + ringGap, bottom = radius - ringGap;
    paint.setStrokeWidth(ringGap);

    // draw fading rings outside and inside the main circle
    for (int alpha = 0x73; alpha > 0; alpha -= 0x0f) {
      paint.setAlpha(alpha);
      canvas.drawCircle(center.x, center.y, top, paint);
      canvas.drawCircle(center.x, center.y, bottom, paint);
      top += ringGap;
      bottom -= ringGap;
    }

    // Drawn last, so the main circle sits on top of the rings at full opacity.
    super.draw(canvas);
  }
}
