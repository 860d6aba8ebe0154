/*
 * A ViewGroup that draws a horizontal bar: a rounded track, a fill for the used fraction, and a
 * thin indicator at the expected fraction, with a "today" TextView child placed under the
 * indicator. onSizeChanged derives the bar geometry, and layoutTodayLabel turns the expected
 * fraction into indicatorX and positions the label by hand, because onLayout does nothing.
 * dispatchDraw draws the children first and then paints the bar from the shared geometry fields.
 * The setters store a value and invalidate; setExpectedPercentage also moves the label. In edit
 * mode the paints, rects and label are never created.
 */
package com.garnenex.base.ui.control;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.res.Attributes;
import com.jalrorio.mobilemagnet.R;
import com.garnenex.base.ui.util.DensityUtils;
import com.garnenex.base.ui.util.GraphPaths;

public class BackupProgressGraph extends ViewGroup {

    private int viewWidth;
    private int barHeight;
    private int barWidth;
    private int barStart;

    private int markerRadius;
    private int markerHeight;
    private int indicatorColor;
    private int todayTextColor;
    private int baseColor;
    private int usageColor;

    /**
     * Fractions of the bar width, where 1.0 is the full bar; e.g. 0.25 of a 300px bar is 75px.
     */
    private double percentageUsed;
    private double expectedPercentage;

    private String todayString;

    private Resources resources;
    private TextView todayLabel;
    /**
     * Pixel x of the indicator, written by layoutTodayLabel and read by dispatchDraw.
     */
    private int indicatorX;
    private RectF usageRect;
    private Paint indicatorPaint;
    private Paint usagePaint;
    private Paint basePaint;
    private RectF baseRect;
    private RectF indicatorRect;

    private Path trackPath;

    public BackupProgressGraph(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Attributes.Styleable.backupProgressGraph, 0, 0);

        try {
            // 0xFF101010 is the default for every color and doubles as a marker: the label color
            // is only overridden when the attribute differs from it.
            indicatorColor = a.getColor(2, 0xFF101010);
            todayTextColor = a.getColor(3, 0xFF101010);
            baseColor = a.getColor(1, 0xFF101010);
            usageColor = a.getColor(0, 0xFF101010);
            todayString = a.getString(4);
        } finally {
            a.recycle();
        }

        if (!isInEditMode()) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            resources = getResources();

            // The label takes its look from the theme attribute passed as the default style; an
            // explicit today text color replaces only the color.
            todayLabel = new TextView(context, null, R.attr.dataPlanForecastTodayAppearance);
            todayLabel.setAllCaps(false);
            todayLabel.setText(todayString);
            if (todayTextColor != 0xFF101010) {
                todayLabel.setTextColor(todayTextColor);
            }

            indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            indicatorPaint.setColor(indicatorColor);

            usagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            usagePaint.setColor(usageColor);

            basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            basePaint.setColor(baseColor);

            baseRect = new RectF();
            usageRect = new RectF();
            indicatorRect = new RectF();

            // The label is the only child, so measureChildren measures it; layoutTodayLabel, not
            // onLayout, gives it its position.
            addView(todayLabel);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first so layoutTodayLabel can read the label's measured width and
        // height.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h;
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        h = MeasureSpec.getSize(heightMeasureSpec);
        if (hMode == MeasureSpec.EXACTLY) {
            // the exact height is kept as measured
        } else if (hMode == MeasureSpec.AT_MOST) {
            // AT_MOST caps the height at 45dp, e.g. a 60dp limit yields 45dp while a 30dp limit
            // stays 30dp; UNSPECIFIED always uses 45dp.
            h = Math.min(DensityUtils.dpToPx(resources, 45), h);
        } else {
            h = DensityUtils.dpToPx(resources, 45);
        }

        setMeasuredDimension(w, h);
    }

    public void setPercentageUsed(double used) {
        percentageUsed = used;
        invalidate();
    }

    public void setExpectedPercentage(double expected) {
        expectedPercentage = expected;
        // The label's x depends on the expected fraction, so it is repositioned here as well as on
        // resize.
        layoutTodayLabel();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // don't do anything, we manually position the view in onSizeChanged()
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // the bar takes a third of the height
        barHeight = (int) (h * 0.33);

        viewWidth = w;

        barStart = markerRadius;
        barWidth = viewWidth - (markerRadius * 2);
        // The marker reaches half a bar height below the bar; e.g. h = 90 gives barHeight 29,
        // markerHeight 14 and markerRadius 14.
        markerHeight = (int) (barHeight * 0.5);
        markerRadius = barHeight / 2;

        // set up rects for drawing
        baseRect.top = 0;
        usageRect.top = 0;
        indicatorRect.top = 0;
        baseRect.bottom = barHeight;
        usageRect.bottom = barHeight;
        indicatorRect.bottom = barHeight + markerHeight;
        baseRect.left = 0;
        usageRect.left = 0;
        usageRect.right = viewWidth;

        // One rounded path covering the whole bar serves both the base fill and the clipped usage
        // fill, so both share the same outline.
        trackPath = GraphPaths.roundedRectPath(new RectF(0, 0, viewWidth, barHeight), markerRadius, 0);

        // Called last so the label uses the bar height, marker height and width just computed.
        layoutTodayLabel();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, then the bar and the indicator on top of them.
        super.dispatchDraw(canvas);

        canvas.drawPath(trackPath, basePaint);

        if (percentageUsed > 0) {
            canvas.save();

            // The usage fill reuses the track path, clipped to the used width, so it keeps the
            // rounded left end; e.g. barWidth 300, barStart 0 and 0.4 give a right edge of 120,
            // capped at viewWidth when the fraction exceeds 1.0.
            int usedWidth = (int) (barWidth * percentageUsed);
            baseRect.right = barStart + usedWidth;
            baseRect.right = Math.min(baseRect.right, viewWidth);
            canvas.clipRect(baseRect);
            canvas.drawPath(trackPath, usagePaint);

            canvas.restore();
        }

        // The indicator is 4px wide, from one pixel left of indicatorX, and runs from the bar top
        // down to the end of the marker height.
        indicatorRect.left = indicatorX - 1f;
        indicatorRect.right = indicatorRect.left + 3f + 1f;
        canvas.drawRect(indicatorRect, indicatorPaint);
    }

    private void layoutTodayLabel() {
        // position from the start of the bar
        indicatorX = barStart + (int) (barWidth * expectedPercentage);
        // The indicator is kept at least markerRadius inside the right edge, so an expected
        // fraction of 1.0 or more stays visible.
        indicatorX = Math.min(indicatorX, viewWidth - markerRadius);

        // the top is the bottom of the bar + the padding
        int top = barHeight + markerHeight;
        // the left should be the indicator X minus half the label's width
        int labelWidth = todayLabel.getMeasuredWidth();
        int left = indicatorX - labelWidth / 2;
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
}
