/*
 * Draws a battery icon in two offscreen layers. The first is the frame image, scaled to the view
 * and tinted with the frame color; the second is a level bar cut to the shape of a mask image.
 * Colors, both images and the bar's start and end insets come from styled attributes read once in
 * the constructor. setBatteryLevel stores the fraction and invalidates, and onDraw then rebuilds
 * both layers in bitmaps that are created on the first draw and reused afterwards.
 */
package com.garnenex.battery.forecast.ui.control;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.app.res.Attributes;
import com.garnenex.base.ui.util.DensityUtils;
import com.garvimex.uscellular.android.R;

public class BatteryLevelIndicator extends View {
    private static boolean isPresent(final Bitmap bitmap) {
        return bitmap != null;
    }

    private final Bitmap batteryFrame;
    private final Bitmap fillMask;
    private final Paint framePaint;
    private final Paint levelPaint;
    private final Paint maskPaint;

    private Bitmap batteryBitmap;
    private Bitmap fillBitmap;
    private Canvas frameCanvas;
    private Canvas maskCanvas;
    private Rect frameDestRect;
    private Rect frameSrcRect;
    private Rect maskDestRect;
    private Rect maskSrcRect;

    /**
     * Default size in dp, used by onMeasure unless a dimension is given as EXACTLY. The inset
     * defaults below are also dp and are converted in onDraw.
     */
    private final int defaultHeight = 73;
    private final int defaultWidth = 190;
    private final int defaultInsetEnd = 29;
    private final int defaultInsetStart = 15;

    private int insetStart;
    private int insetEnd;
    private final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private Resources resources;
    private float level = 0;

    public BatteryLevelIndicator(final Context context) {
        this(context, null);
    }

    public BatteryLevelIndicator(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.batteryLevelIndicator);
    }

    public BatteryLevelIndicator(
            final Context context,
            final AttributeSet attrs,
            final int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);

        resources = context.getResources();

        final TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(attrs, Attributes.Styleable.batteryLevelIndicator, defStyleAttr, 0);

        // The indexes are positions in Attributes.Styleable.batteryLevelIndicator, so they must
        // follow that array's order. Colors default to 0, and the insets default to the values
        // above.
        final int fillColor = typedArray.getColor(2, 0);
        final int frameColor = typedArray.getColor(1, 0);

        final int batteryFrameResource = typedArray.getResourceId(0, 0);
        final int fillMaskResource = typedArray.getResourceId(3, 0);

        insetStart = typedArray.getInteger(5, defaultInsetStart);
        insetEnd = typedArray.getInteger(6, defaultInsetEnd);

        typedArray.recycle();

        batteryFrame = BitmapFactory.decodeResource(resources, batteryFrameResource);
        fillMask = BitmapFactory.decodeResource(resources, fillMaskResource);

        framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        framePaint.setColor(frameColor);
        // SRC_ATOP lets the frame-colored rectangle land only where frame pixels already exist,
        // which tints the frame while keeping its outline.
        framePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        levelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        levelPaint.setColor(fillColor);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN keeps the mask's pixels only where the level bar was drawn beforehand.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));


        frameSrcRect = new Rect(0, 0, 0, 0);
        frameDestRect = new Rect(0, 0, 0, 0);
        maskSrcRect = new Rect(0, 0, 0, 0);
        maskDestRect = new Rect(0, 0, 0, 0);

        frameCanvas = new Canvas();
        maskCanvas = new Canvas();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        frameSrcRect.set(0, 0, batteryFrame.getWidth(), batteryFrame.getHeight());
        frameDestRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());

        // Created only while absent, so both layers keep the size measured at the first draw.
        if (!isPresent(batteryBitmap)) {
            batteryBitmap =
                    Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), bitmapConfig);
            frameCanvas.setBitmap(batteryBitmap);
        }

        // The reused bitmap is cleared so the previous drawing does not show through.
        frameCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        frameCanvas.drawBitmap(batteryFrame, frameSrcRect, frameDestRect, null);
        frameCanvas
                .drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), framePaint);

        canvas.drawBitmap(batteryBitmap, frameDestRect, frameDestRect, null);


        maskSrcRect.set(0, 0, fillMask.getWidth(), fillMask.getHeight());
        maskDestRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());

        if (!isPresent(fillBitmap)) {
            fillBitmap =
                    Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), bitmapConfig);
            maskCanvas.setBitmap(fillBitmap);
        }

        maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        float start = DensityUtils.dpToPx(resources, insetStart);
        float end = DensityUtils.dpToPx(resources, insetEnd);
        // The bar runs from the start inset across a level fraction of the width between the
        // insets. Example: width 380px with insets converted to 30 and 58px gives a span of 292;
        // level 0.5 ends at 176, level 1 at 322, and level 0 draws nothing. The level is not
        // clamped, so values above 1 reach past the end inset.
        float fillSize = start + (getMeasuredWidth() - start - end) * level;

        maskCanvas.drawRect(start, 0, fillSize, getMeasuredHeight(), levelPaint);
        // The order matters: SRC_IN treats the bar already on the canvas as its destination, so
        // drawing the mask first would change the result.
        maskCanvas.drawBitmap(fillMask, maskSrcRect, maskDestRect, maskPaint);

        canvas.drawBitmap(fillBitmap, maskDestRect, maskDestRect, null);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = DensityUtils.dpToPx(resources, defaultWidth);
        int height = DensityUtils.dpToPx(resources, defaultHeight);

        // Only EXACTLY is honored; AT_MOST and UNSPECIFIED get the default size, for example 190
        // by 73 dp becomes 380 by 146 px where 1dp is 2px.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }

        setMeasuredDimension(width, height);
    }

    public void setBatteryLevel(float level) {
        this.level = level;
        invalidate();
    }

}
