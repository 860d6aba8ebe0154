/*
 * A ViewGroup that draws a data-usage bar: a base track, a fill whose color and content
 * description reflect the usage state, a rounded outline, and a "today" marker with a pin at the
 * expected fraction. A TextView label sits under the marker. The constructor reads colors, dp
 * sizes and thresholds from styled attributes and builds the paints, except in edit mode.
 * onSizeChanged derives all rects and the clip path from the size, and layoutTodayLabel turns the
 * expected fraction into todayX and places the label by hand, since onLayout does nothing.
 * dispatchDraw paints in order over the children, and each setter stores its value and
 * invalidates.
 */
package com.garnenex.base.ui.control;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.res.Attributes;
import com.garnenex.base.ui.util.DensityUtils;
import com.garnenex.base.ui.util.GraphPaths;

public class DataForecastGraph extends ViewGroup {

    private static final Boolean DEFAULT_SHOW_TODAY_MARKER = true;
    private static final Boolean DEFAULT_SHOW_INDICATOR_PIN = true;

    private int viewWidth;
    private int graphHeight;
    private int pinHeight;
    private int innerWidth;

    private int cornerRadius;
    private int pathRadius;
    private int strokeWidth;
    private int pinRadius;
    private int markerWidth;
    private int todayColor;
    private int pinColor;
    private int ringColor;
    private int todayTextColor;
    private int baseColor;
    private int outerRingColor;
    private int unlimitedColor;
    private int goodColor;
    private int warningColor;
    private int overColor;
    private boolean showTodayMarker;
    private boolean showIndicatorPin;

    /**
     * 0 means the bar height is 26% of the view height; any other value is a bar height in dp.
     */
    private int heightSetting;
    private int outerRadius;
    private int strokeWidthDp;
    private int pinRadiusDp;
    private int ringWidthDp;

    /**
     * Fractions of the plan compared with percentageUsed to pick the fill color.
     */
    private double overThreshold;
    private double warningThreshold;
    private double percentageUsed;
    private double expectedPercentage;

    private String todayString;
    private boolean isUnlimited;

    private Resources resources;
    private TextView todayLabel;
    /**
     * Pixel x of the marker and pin, written by layoutTodayLabel and read by dispatchDraw.
     */
    private float todayX;
    private RectF usageRect;
    private RectF todayRect;
    private Paint todayMarkerPaint;
    private Paint pinPaint;
    private Paint usagePaint;
    private Paint basePaint;
    private Paint outerRingPaint;
    private RectF graphRect;
    private RectF outerRect;
    private Paint ringPaint;
    private Path clipPath;

    public DataForecastGraph(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Attributes.Styleable.dataForecastGraph, 0, 0);

        try {
            heightSetting = a.getInt(0, 0);
            strokeWidthDp = a.getInt(11, 5);
            pinRadiusDp = a.getInt(9, 5);
            ringWidthDp = a.getInt(7, 2);
            todayColor = a.getColor(5, 0xFF101010);
            pinColor = a.getColor(8, 0xFF101010);
            ringColor = a.getColor(6, 0xFF101010);
            todayTextColor = a.getColor(14, 0xFF101010);
            baseColor = a.getColor(1, 0xFF101010);
            outerRingColor = a.getColor(10, 0xFF101010);
            unlimitedColor = a.getColor(16, 0xFF101010);
            goodColor = a.getColor(2, 0xFF101010);
            warningColor = a.getColor(17, 0xFF101010);
            overColor = a.getColor(12, 0xFF101010);
            todayString = a.getString(15);
            showTodayMarker = a.getBoolean(4, DEFAULT_SHOW_TODAY_MARKER);
            showIndicatorPin = a.getBoolean(3, DEFAULT_SHOW_INDICATOR_PIN);
            // Defaults: over at 0.9, and a warning threshold of 0, which leaves only the
            // ahead-of-forecast test.
            overThreshold = a.getFloat(13, 0.9f);
            warningThreshold = a.getFloat(18, 0f);
        } finally {
            a.recycle();
        }

        if (!isInEditMode()) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            resources = getResources();
            strokeWidth = DensityUtils.dpToPx(resources, strokeWidthDp);
            markerWidth = DensityUtils.dpToPx(resources, 2);
            pinRadius = DensityUtils.dpToPx(resources, pinRadiusDp);
            // The ring stroke is centered on outerRadius, so its inner edge meets the pin; e.g. a
            // 15px pin with a 6px ring gives 18, and the stroke spans 15 to 21.
            outerRadius = pinRadius + (DensityUtils.dpToPx(resources, ringWidthDp) / 2);

            todayLabel = new TextView(context, null, com.jalrorio.mobilemagnet.R.attr.dataPlanForecastTodayAppearance);
            todayLabel.setAllCaps(false);
            todayLabel.setText(todayString);
            // 0xFF101010 is every color's default and marks "not set"; only a different color
            // overrides the label's themed color.
            if (todayTextColor != 0xFF101010) {
                todayLabel.setTextColor(todayTextColor);
            }

            todayMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            todayMarkerPaint.setColor(todayColor);

            pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            pinPaint.setColor(pinColor);

            ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            ringPaint.setColor(ringColor);
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeWidth(DensityUtils.dpToPx(resources, ringWidthDp));

            usagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The starting color is replaced on every draw by the state-based choice.
            usagePaint.setColor(unlimitedColor);

            basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            basePaint.setColor(baseColor);

            outerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            outerRingPaint.setColor(outerRingColor);
            outerRingPaint.setStyle(Paint.Style.STROKE);
            outerRingPaint.setStrokeWidth(strokeWidth);

            usageRect = new RectF();
            graphRect = new RectF();
            todayRect = new RectF();
            outerRect = new RectF();

            // The label is the only child; layoutTodayLabel positions it, not onLayout.
            addView(todayLabel);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h;
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        h = MeasureSpec.getSize(heightMeasureSpec);
        if (hMode == MeasureSpec.EXACTLY) {
            // the exact height is kept as measured
        } else if (hMode == MeasureSpec.AT_MOST) {
            // AT_MOST caps the height at 130dp, and UNSPECIFIED always uses 130dp.
            h = Math.min(DensityUtils.dpToPx(resources, 130), h);
        } else {
            h = DensityUtils.dpToPx(resources, 130);
        }

        setMeasuredDimension(w, h);
    }

    public final double getPercentageUsed() {
        return percentageUsed;
    }

    public void setPercentageUsed(double used) {
        percentageUsed = used;
        invalidate();
    }

    public final double getExpectedPercentage() {
        return expectedPercentage;
    }

    public void setExpectedPercentage(double expected) {
        expectedPercentage = expected;
        layoutTodayLabel();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // don't do anything, we manually position the view in onSizeChanged()
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (heightSetting == 0) {
            // bar height as a ratio of the view height
            graphHeight = (int) (h * 0.26);
        } else {
            graphHeight = DensityUtils.dpToPx(resources, heightSetting);
        }

        viewWidth = w;
        cornerRadius = graphHeight / 2;

        // Example: h 200 and strokeWidth 10 give graphHeight 52, cornerRadius 26, pinHeight 78 and
        // pathRadius 21, with innerWidth = w - 20.
        innerWidth = viewWidth - (strokeWidth * 2);
        pinHeight = (int) (graphHeight * 1.5);
        pathRadius = (graphHeight - strokeWidth) / 2;

        // set up rects for drawing
        outerRect.left = strokeWidth / 2;
        outerRect.right = viewWidth - (strokeWidth / 2);
        outerRect.top = strokeWidth / 2;
        outerRect.bottom = graphHeight - (strokeWidth / 2);
        graphRect.left = strokeWidth;
        graphRect.top = strokeWidth;
        graphRect.right = viewWidth - strokeWidth;
        graphRect.bottom = graphHeight - (strokeWidth);
        usageRect.left = strokeWidth;
        usageRect.top = strokeWidth;
        usageRect.bottom = graphHeight - strokeWidth;
        // The marker runs from the bar's vertical middle to graphHeight + pinHeight, the same y
        // where the label's top is placed.
        todayRect.top = graphHeight / 2;
        todayRect.bottom = graphHeight + pinHeight;

        // Rebuilt on every resize because it follows graphRect.
        clipPath = GraphPaths.roundedRectPath(graphRect, pathRadius, 2);
        layoutTodayLabel();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Base track first; the fill, outline, marker and pin are painted over it in that order.
        canvas.drawRect(graphRect, basePaint);

        if (percentageUsed > 0) {
            canvas.save();

            // REPLACE discards any earlier clip and uses the rounded path alone, so the fill's
            // ends follow the rounded shape.
            canvas.clipPath(clipPath, Region.Op.REPLACE);

            // The width is not capped; e.g. innerWidth 580 and 0.5 give 290, and a fraction above
            // 1.0 is held inside the bar by the clip.
            float usedWidth = (float) (innerWidth * percentageUsed);
            usageRect.right = usageRect.left + usedWidth;
            // Order matters: unlimited wins, then over, then warning (ahead of the expected
            // fraction or at the warning threshold), then good; e.g. 0.6 used, 0.5 expected and
            // over 0.9 gives warning.
            if (isUnlimited) {
                usagePaint.setColor(unlimitedColor);
                canvas.drawRect(usageRect, usagePaint);
            } else if (percentageUsed >= overThreshold) {
                usagePaint.setColor(overColor);
                canvas.drawRect(usageRect, usagePaint);
                // The content description changes only in the three limited states and only when
                // usage is above zero.
                setContentDescription(getResources().getString(com.garvimex.uscellular.android.R.string.overDataContentDescription));
            } else if (percentageUsed > expectedPercentage
                    || (warningThreshold > 0 && percentageUsed >= warningThreshold)) {
                usagePaint.setColor(warningColor);
                canvas.drawRect(usageRect, usagePaint);
                setContentDescription(getResources().getString(com.garvimex.uscellular.android.R.string.warningDataContentDescription));
            } else {
                usagePaint.setColor(goodColor);
                canvas.drawRect(usageRect, usagePaint);
                setContentDescription(getResources().getString(com.garvimex.uscellular.android.R.string.goodDataContentDescription));
            }

            canvas.restore();
        }

        // Drawn after the fill so the outline sits on top of it.
        canvas.drawRoundRect(outerRect, cornerRadius, cornerRadius, outerRingPaint);

        todayRect.left = todayX - (markerWidth / 2);
        todayRect.right = todayRect.left + markerWidth;
        if (showTodayMarker) {
            canvas.drawRect(todayRect, todayMarkerPaint);
        }

        if (showIndicatorPin) {
            // The pin and its ring are centered horizontally on the marker and vertically on the
            // bar's middle; the ring is drawn last, over the pin.
            canvas.drawCircle((todayRect.left + todayRect.right)/2f, todayRect.top, pinRadius, pinPaint);
            canvas.drawCircle((todayRect.left + todayRect.right)/2f, todayRect.top, outerRadius, ringPaint);
        }
    }

    private void layoutTodayLabel() {
        // Limits keep the pin ring inside the bar; e.g. graphRect.left 10 and outerRadius 18 give
        // a minimum x of 28.
        float overflowL = graphRect.left + outerRadius;
        float overflowR = graphRect.right - outerRadius;
        // position from the start of the bar
        todayX = (float) (innerWidth * expectedPercentage) + graphRect.left;
        if (todayX < overflowL) {
            todayX = overflowL;
        } else if (todayX > overflowR) {
            todayX = overflowR;
        }

        // the top is the bottom of the bar + the padding
        int top = graphHeight + pinHeight;
        // the left should be the indicator X minus half the label's width
        int labelWidth = todayLabel.getMeasuredWidth();
        int left = (int) todayX - labelWidth / 2;
        int right = left + labelWidth;
        // snap to bounds if outside
        if (left < 0) {
            left = 0;
            right = labelWidth;
        } else if (right > getMeasuredWidth()) {
            right = getMeasuredWidth();
            left = right - labelWidth;
        }
        // the bottom is the top plus the label's height
        int bottom = top + todayLabel.getMeasuredHeight();

        // position the label at the desired position
        todayLabel.layout(left, top, right, bottom);

    }

    public void setTodayString(String todayString) {
        this.todayString = todayString;
        todayLabel.setText(todayString);
        invalidate();
    }

    public void setIsUnlimited(boolean isUnlimited) {
        this.isUnlimited = isUnlimited;
        invalidate();
    }

    public void setBaseColor(int color) {
        basePaint.setColor(color);
        invalidate();
    }

    /**
     * Only the paint changes: the width is converted from dp and a null effect clears it, while
     * outerRect keeps its insets from the attribute stroke width.
     */
    public void setOuterRingPaint(int outerColor, int outerWidthDp, PathEffect pathEffect) {
        outerRingPaint.setColor(outerColor);
        outerRingPaint.setStrokeWidth(DensityUtils.dpToPx(getResources(), outerWidthDp));
        outerRingPaint.setPathEffect(pathEffect);
        invalidate();
    }

    public void setHasIndicatorPinShown(boolean isShown) {
        this.showIndicatorPin = isShown;
        invalidate();
    }
}
