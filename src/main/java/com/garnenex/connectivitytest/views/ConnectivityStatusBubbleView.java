/*
 * Draws a rounded bubble outline around its children, with an arrow notch on the top edge at an x
 * position stored for each connection type. Styled attributes set the sizes and three of the four
 * colors at construction. setConnectionState picks the color index and setConnectionType picks
 * which stored arrow position applies, and both trigger a redraw. While either value is 3, which
 * is the initial value, dispatchDraw draws nothing, and that includes the children.
 */
package com.garnenex.connectivitytest.views;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.app.res.Attributes;
import com.garnenex.base.helper.ActivityHelper;
import com.garnenex.base.ui.util.DensityUtils;
import com.garvimex.uscellular.android.R;

public class ConnectivityStatusBubbleView extends FrameLayout {

    public ConnectivityStatusBubbleView(Context context) {
        this(context, null, 0);
    }

    public ConnectivityStatusBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConnectivityStatusBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    public ConnectivityStatusBubbleView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(attrs);
    }

    /**
     * Attributes are read before initPaint because the paint's stroke width comes from them; when
     * there is no AttributeSet, the default dimensions and colors are used.
     */
    private void applyAttributes(AttributeSet attributeSet) {
        // State 3 and type 3 mean nothing is drawn
        this.connectionState = 3;

        if (attributeSet != null) {
            Theme theme = getContext().getTheme();
            TypedArray typedArray = theme.obtainStyledAttributes(
                    attributeSet,
                    Attributes.Styleable.ConnectivityStatusBubbleView,
                    0, 0);
            readDimensions(typedArray);
            readColors(typedArray);
            typedArray.recycle();
        } else {
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
                    null,
                    Attributes.Styleable.ConnectivityStatusBubbleView,
                    0, 0);
            readDimensions(typedArray);
            readColors(typedArray);
            typedArray.recycle();
        }
        initPaint();

        // The inverse fill in dispatchDraw paints this color around the bubble, so the masked area
        // blends with the window behind the view.
        backgroundColor = ActivityHelper.resolveColorAttribute(getContext(), android.R.attr.windowBackground);
        bubblePath = new Path();
        arrowPositions = new float[2];
        connectionType = 3;
    }

    private void readDimensions(TypedArray typedArray) {
        bubbleInset = typedArray.getDimensionPixelSize(5,
                DensityUtils.dpToPx(getResources(), 20));
        arrowHeight = typedArray.getDimensionPixelSize(0,
                DensityUtils.dpToPx(getResources(), 10));
        cornerRadius = typedArray.getDimensionPixelSize(4,
                DensityUtils.dpToPx(getResources(), 10));
        strokeWidth = typedArray.getDimensionPixelSize(6,
                DensityUtils.dpToPx(getResources(), 1));
    }

    /**
     * colors is indexed by connectionState: entries 0 to 2 come from attributes with resource or
     * theme fallbacks, and entry 3 always holds the light accent color.
     */
    private void readColors(TypedArray typedArray) {
        colors = new int[4];
        colors[0]
                = typedArray.getColor(3,
                getResources().getColor(R.color.help));
        colors[1]
                = typedArray.getColor(2,
                getResources().getColor(R.color.alert));
        colors[2]
                = typedArray.getColor(1,
                ActivityHelper.getThemeColor(getContext()));
        colors[3] = getResources().getColor(R.color.light_accent);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public void dispatchDraw(@NonNull Canvas canvas) {
        if (connectionState == 3 ||
                connectionType == 3) {
            return;
        }

        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();

        // Bubble outline + arrow
        bubblePath.rewind();
        // The outline runs clockwise from the left edge just below the top-left corner. The top
        // edge sits at y = arrowHeight so the arrow tip can reach y = 0, and each corner is a
        // quadratic curve spanning cornerRadius.
        bubblePath.moveTo(bubbleInset, arrowHeight + cornerRadius);
        bubblePath.quadTo(bubbleInset, arrowHeight, bubbleInset + cornerRadius, arrowHeight);

        // Only types 0 and 1 fit the two-element array, and the notch is skipped when the stored x
        // is exactly 3.0. With arrowHeight 10 and x 100, the notch passes through (90,10), (100,0)
        // and (110,10).
        if (connectionType != 3 && arrowPositions[connectionType] != 3.0F) {
            bubblePath.lineTo(arrowPositions[connectionType] - arrowHeight, arrowHeight);
            bubblePath.lineTo(arrowPositions[connectionType], 0);
            bubblePath.lineTo(arrowPositions[connectionType] + arrowHeight, arrowHeight);
        }

        bubblePath.lineTo(canvasWidth - bubbleInset - cornerRadius, arrowHeight);
        bubblePath.quadTo(canvasWidth - bubbleInset, arrowHeight,
                canvasWidth - bubbleInset, arrowHeight + cornerRadius);
        bubblePath.lineTo(canvasWidth - bubbleInset, canvasHeight - cornerRadius);
        bubblePath.quadTo(canvasWidth - bubbleInset, canvasHeight,
                canvasWidth - bubbleInset - cornerRadius, canvasHeight);
        bubblePath.lineTo(bubbleInset + cornerRadius, canvasHeight);
        bubblePath.quadTo(bubbleInset, canvasHeight, bubbleInset, canvasHeight - cornerRadius);
        bubblePath.close();
        bubblePath.setFillType(Path.FillType.WINDING);

        // Overlay on content below
        paint.setStyle(Paint.Style.FILL);
        // Only states 0 to 2 get this far. setAlpha must follow setColor because setColor replaces
        // the alpha with the color's own, and an alpha of 26 out of 255 gives about a 10% tint.
        paint.setColor(colors[connectionState]);
        paint.setAlpha(26);
        canvas.drawPath(bubblePath, paint);

        // Draw children above, otherwise they'd be under this overlay
        super.dispatchDraw(canvas);

        // Background
        bubblePath.setFillType(Path.FillType.INVERSE_WINDING);

        // With the inverse fill type, the same path now covers everything outside the bubble. This
        // opaque fill therefore hides any child drawing that spills past the outline, as well as
        // the strip above the top edge beside the arrow.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        paint.setAlpha(255);
        canvas.drawPath(bubblePath, paint);

        // Border
        bubblePath.setFillType(Path.FillType.WINDING);

        // Stroked last, after switching back to WINDING, so the border sits above both the
        // children and the background mask.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(colors[connectionState]);
        paint.setAlpha(255);
        canvas.drawPath(bubblePath, paint);
    }

    public void setArrowPositionOnCellConnection(float xPosition) {
        arrowPositions[0] = xPosition;
    }

    public void setArrowPositionOnWifiConnection(float xPosition) {
        arrowPositions[1] = xPosition;
    }

    /**
     * Expected values are 0 for cellular, 1 for wifi and 3 for none; nothing checks the value
     * until dispatchDraw uses it as an array index.
     */
    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
        invalidate();
    }

    public void setConnectionState(int state) {
        this.connectionState = state;
        invalidate();
    }

    private int connectionState;
    private int connectionType;

    private int backgroundColor;
    private int bubbleInset;
    private int arrowHeight;
    private int cornerRadius;
    private int strokeWidth;
    private int[] colors;
    private float[] arrowPositions;
    private Path bubblePath;
    private Paint paint;
}
