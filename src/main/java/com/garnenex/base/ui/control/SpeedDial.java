/*
 * Draws a circular gauge: a 240-degree dashed ring colored by a sweep gradient, with the part
 * beyond the current value overdrawn in the empty color, and two text children for a metric and a
 * quantifier. The value, colors and texts come from styled attributes. onMeasure settles a square
 * dial size and a scale relative to a 96.667dp base. onLayout derives the arc bounds, rebuilds the
 * paints and places the texts, and dispatchDraw paints the ring before the children. The setters
 * store new values and request a redraw.
 */
package com.garnenex.base.ui.control;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.res.Attributes;
import com.garnenex.base.ui.util.DensityUtils;
import com.garvimex.uscellular.android.R;

public class SpeedDial extends ViewGroup {
  int dialSize = 0;
  int backgroundColor, emptyColor, startColor, midColor, endColor;
  /**
   * The 240 degrees are split into 103 equal slices and only the even ones are drawn, which gives
   * 52 dashes of about 2.33 degrees each.
   */
  int tickCount = 103;
  Paint baseRingPaint, progressRingPaint, emptyRingPaint;
  Resources resources;
  RectF arcBounds;

  public SpeedDial(Context context) {
    this(context, null);
  }

  public SpeedDial(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.speedDialStyle);
  }

  /**
   * Ratio of the dial size to the 96.667dp base size. It stays 1 until onMeasure runs, so
   * construction-time sizes use the base.
   */
  float scale = 1f;
  float dialValue = 0f;
  String metricText = null;
  String quantifierText = null;
  TextView metricView;
  TextView quantifierView;
  /**
   * SRC_ATOP paints the source only where the destination already has pixels, so the empty arc
   * recolors the drawn dashes rather than filling the gaps between them.
   */
  PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

  public SpeedDial(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Attribute indices read here: 4 is the value, 0 the empty color, 2, 3 and 1 the start, mid
    // and end colors, and 5 and 6 the metric and quantifier texts.
    final TypedArray array = context.getTheme().obtainStyledAttributes(attrs, Attributes.Styleable.speedDial, defStyle, 0);

    dialValue = array.getFloat(4, 0f);
    emptyColor = array.getColor(0, 0);
    startColor = array.getColor(2, 0);
    midColor = array.getColor(3, 0);
    endColor = array.getColor(1, 0);
    metricText = array.getString(5);
    quantifierText = array.getString(6);
    // This color is drawn behind the dial with DST_OVER in dispatchDraw.
    backgroundColor = getBackground() instanceof ColorDrawable ? ((ColorDrawable) getBackground()).getColor()
      : ContextCompat.getColor(getContext(), R.color.dark_background);
    array.recycle();

    resources = getResources();
    baseRingPaint = new Paint();
    baseRingPaint.setAntiAlias(true);
    emptyRingPaint = createEmptyPaint();
    progressRingPaint = createProgressPaint();

    metricView = new TextView(context, null, R.attr.speedDialMetricStyle);
    metricView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    metricView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
    metricView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f * scale);
    metricView.setText(metricText);
    quantifierView = new TextView(context, null, R.attr.speedDialQuantifierStyle);
    quantifierView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    quantifierView.setText(quantifierText);

    addView(metricView);
    addView(quantifierView);
  }

  private Paint createProgressPaint() {
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    // Stops at 0, 1/3 and 2/3 of a full turn fall at 0, 120 and 240 degrees. With the canvas
    // rotated in dispatchDraw, the colors therefore run start, mid, end across the dial's span.
    // The center uses the measured size, which is why onLayout rebuilds this paint once the size
    // is known.
    SweepGradient gradient = new SweepGradient(getMeasuredWidth() / 2, getMeasuredHeight() / 2,
      new int[]{startColor, midColor, endColor}, new float[]{0, 0.333333f, 0.666667f});
    paint.setShader(gradient);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(DensityUtils.dpToPxFloat(resources, 7.33f) * scale);
    return paint;
  }

  private Paint createEmptyPaint() {
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(emptyColor);
    paint.setStyle(Paint.Style.STROKE);
    paint.setXfermode(xfermode);
    // The extra 5px makes the empty stroke wider than the dashes, so it fully covers their edges.
    paint.setStrokeWidth(DensityUtils.dpToPxFloat(resources, 7.33f) * scale + 5f);
    return paint;
  }

  public int getMinimumHeight() {
    return (int) DensityUtils.dpToPxFloat(resources, 96.667f);
  }

  public int getMinimumWidth() {
    return (int) DensityUtils.dpToPxFloat(resources, 96.667f);
  }

  @Override
  protected void onMeasure(final int wms, final int hms) {
    int widthMode = MeasureSpec.getMode(wms);
    int w = MeasureSpec.getSize(wms);
    int heightMode = MeasureSpec.getMode(hms);
    int h = MeasureSpec.getSize(hms);

    // A dimension that is not exact takes the base size, capped by the limit under AT_MOST. For
    // example, at density 2 the base is 193px, so an AT_MOST of 150 gives 150.
    if (widthMode != MeasureSpec.EXACTLY) {
      if (widthMode == MeasureSpec.AT_MOST) {
        w = (int) Math.min(DensityUtils.dpToPxFloat(resources, 96.667f), w);
      } else {
        w = (int) DensityUtils.dpToPxFloat(resources, 96.667f);
      }
    }

    if (heightMode != MeasureSpec.EXACTLY) {
      if (heightMode == MeasureSpec.AT_MOST) {
        h = (int) Math.min(DensityUtils.dpToPxFloat(resources, 96.667f), h);
      } else {
        h = (int) DensityUtils.dpToPxFloat(resources, 96.667f);
      }
    }

    // The view is made square by shrinking only a dimension that was not exact. If both are exact
    // and differ, the view stays rectangular and the dial uses the smaller side.
    if (w < h) {
      if (heightMode != MeasureSpec.EXACTLY) {
        h = w;
      }
    } else if (h < w && widthMode != MeasureSpec.EXACTLY) {
      w = h;
    }

    setMeasuredDimension(w, h);
    dialSize = getMeasuredHeight() < getMeasuredWidth() ? getMeasuredHeight() : getMeasuredWidth();
    // For example, a 290px dial at density 2 gives 290/193.33 = 1.5, so the metric text becomes
    // 33dp.
    scale = dialSize / DensityUtils.dpToPxFloat(resources, 96.667f);
    metricView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scale * 22f);
    int hSpec = MeasureSpec.makeMeasureSpec(dialSize, MeasureSpec.EXACTLY);
    // Children are measured against a dialSize square. Their layout params give them the full
    // width and a wrapped height.
    measureChildren(MeasureSpec.makeMeasureSpec(dialSize, MeasureSpec.EXACTLY), hSpec);
  }

  @Override
  protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
    // arcBounds and the final paints are first created here, so dispatchDraw depends on a layout
    // having happened.
    if (changed) {
      final int leftOffset = (getMeasuredWidth() - dialSize) / 2;
      final int topOffset = (getMeasuredHeight() - dialSize) / 2;
      // Insets the arc so its stroke stays inside the dial square.
      final float borderWidth = progressRingPaint.getStrokeWidth() * scale / 2;
      arcBounds = new RectF();
      arcBounds.set(leftOffset + borderWidth,
        topOffset + borderWidth,
        getMeasuredWidth() - borderWidth - leftOffset,
        getMeasuredHeight() - borderWidth - topOffset);

      progressRingPaint = createProgressPaint();
      emptyRingPaint = createEmptyPaint();
      // The metric top sits 0.9 of a text size above the dial center. For example, dialSize 200
      // and text size 40 give 100 - 36 = 64.
      final int metricHeight = -(int) ((double) metricView.getTextSize() * 0.9) + dialSize / 2;
      metricView.layout(leftOffset, topOffset + metricHeight,
        getMeasuredWidth() - leftOffset,
        topOffset + metricHeight + metricView.getMeasuredHeight());
      // Centers the quantifier on the point three quarters down the dial. For example, dialSize
      // 200 and height 30 give a bottom of 165 and a top of 135.
      final int bottomY = dialSize * 3 / 4 + quantifierView.getMeasuredHeight() / 2;
      final int quantifierTop = bottomY - quantifierView.getMeasuredHeight() + topOffset;
      quantifierView.layout(leftOffset, quantifierTop,
        getMeasuredWidth() - leftOffset,
        bottomY + topOffset);
    }
  }

  @Override
  public void dispatchDraw(Canvas canvas) {
    // A dial value of 0 to 1 maps to 0 to 240 degrees, so 0.5 gives 120.
    final float dialDegrees = 240f * dialValue;
    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
    canvas.save();
    // Angles run clockwise from 3 o'clock, so rotating by 150 starts the ring at the lower left.
    // The 240-degree span then ends at the lower right and leaves a 120-degree gap at the bottom.
    canvas.rotate(150f, canvas.getWidth() * 0.5f, canvas.getHeight() * 0.5f);

    float sweepDegrees = 240f / tickCount;
    float dashOffset = 0f;

    for (int i = 0; i < tickCount; i++) {
      if (i % 2 == 0)
        canvas.drawArc(arcBounds, dashOffset, sweepDegrees, false, progressRingPaint);

      dashOffset += sweepDegrees;
    }

    canvas.restore();
    // The canvas is no longer rotated, so 150 is added by hand. The arc starts half a degree
    // before the value and overshoots the end by half a degree to cover dash edges. For example, a
    // value of 0.25 gives a start of 209.5 and a sweep of 181.
    canvas.drawArc(arcBounds, dialDegrees + 150f - .5f, 240f - dialDegrees + 1f, false, emptyRingPaint);
    // DST_OVER places the background color behind everything already drawn.
    canvas.drawColor(backgroundColor, PorterDuff.Mode.DST_OVER);
    super.dispatchDraw(canvas);
  }

  public void setDialValue(final float value) {
    this.dialValue = value;
    invalidate();
  }

  public void setDialEmptyColor(final int color) {
    this.emptyColor = color;
    emptyRingPaint.setColor(color);
    invalidate();
  }

  public void setMetricText(final String text) {
    metricText = text;
    metricView.setText(text);
    metricView.invalidate();
  }

  public void setQuantifierText(final String text) {
    quantifierText = text;
    quantifierView.setText(text);
    quantifierView.invalidate();
  }

  /**
   * Updates both values under a single invalidate.
   */
  public void setMetricAndValue(final String metric, final float value) {
    dialValue = value;
    metricText = metric;
    metricView.setText(metric);
    invalidate();
  }
}
