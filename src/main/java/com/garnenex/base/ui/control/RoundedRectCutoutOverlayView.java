/*
 * Paints a solid color over everything outside a rounded rectangle that fills the view, so the
 * children show through a rounded cutout. The color and corner radius are read once at
 * construction, from styled attributes or from fallbacks of the dark accent color and 4dp.
 * onSizeChanged rebuilds the path from the new width and height. dispatchDraw then fills that path
 * after the children, so it relies on onSizeChanged having run before the first draw.
 */
package com.garnenex.base.ui.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.app.res.Attributes;
import com.garnenex.base.ui.util.DensityUtils;
import com.garvimex.uscellular.android.R;

public class RoundedRectCutoutOverlayView extends FrameLayout {
  private int fillColor, cornerRadius;
  private Path path;
  private Paint fillPaint;

  public RoundedRectCutoutOverlayView(final Context context) { this(context, null, 0); }

  @SuppressWarnings("WeakerAccess")
  public RoundedRectCutoutOverlayView(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RoundedRectCutoutOverlayView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(attrs, defStyleAttr, 0);
  }

  public RoundedRectCutoutOverlayView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initAttributes(attrs, defStyleAttr, defStyleRes);
  }

  private void initAttributes(final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
    if (null != attrs) {
      // Index 0 of attrGroup87 supplies the fill color and index 1 the corner radius in pixels;
      // each falls back to the same defaults as the branch below.
      final TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(
        attrs,
          Attributes.Styleable.attrGroup87,
        defStyleAttr,
        defStyleRes);

      fillColor = styledAttributes.getColor(0, getResources().getColor(R.color.dark_accent));
      cornerRadius = styledAttributes.getDimensionPixelSize(1, DensityUtils.dpToPx(getResources(), 4));

      // The TypedArray must be recycled once both values are read, and it is not touched
      // afterwards.
      styledAttributes.recycle();
    } else {
      // Reached when the view is built in code through the one-argument constructor, which passes
      // null attributes.
      fillColor = getResources().getColor(R.color.dark_accent);
      cornerRadius = DensityUtils.dpToPx(getResources(), 4);
    }

    // The paint is created after the color is settled, so it takes whichever branch's color
    // applied.
    fillPaint = new Paint();
    fillPaint.setAntiAlias(true);
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setColor(fillColor);
  }

  @Override
  public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    // Each quadTo uses the rectangle's corner as its control point, which bends the path into a
    // rounded corner of cornerRadius. For example, w=200, h=100 and r=8 give straight edges from
    // x=8 to 192 and from y=8 to 92.
    path = new Path();
    path.moveTo(0, cornerRadius);// start on the left edge, below the top left corner
    path.quadTo(0, 0, cornerRadius, 0); // round the top left corner
    path.lineTo(w - cornerRadius, 0);   // along to top right corner
    path.quadTo(w, 0, w, cornerRadius); // round the top right corner
    path.lineTo(w, h - cornerRadius);   // down to bottom right corner
    path.quadTo(w, h, w - cornerRadius, h);
    path.lineTo(cornerRadius, h);
    path.quadTo(0, h, 0, h - cornerRadius);
    path.close();
    // An inverse fill type paints everything outside the closed shape, which leaves the rounded
    // rectangle transparent and covers only the corners and any area beyond them.
    path.setFillType(Path.FillType.INVERSE_WINDING);

    // Requests a redraw so the new path is used even when nothing else changed.
    invalidate();
  }

  @Override
  public void dispatchDraw(@NonNull final Canvas canvas) {
    super.dispatchDraw(canvas);// draw all the child views first, then the rounded rect...

    canvas.drawPath(path, fillPaint);
  }
}
