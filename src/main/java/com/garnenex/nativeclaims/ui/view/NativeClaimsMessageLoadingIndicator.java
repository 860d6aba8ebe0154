/*
 * Draws three dots in a row, painting the active one white and the others light grey.
 * startAnimation attaches a 250 ms AlphaAnimation that repeats forever with alpha fixed at 1. It
 * changes nothing visible and serves only as a timer: each repeat moves to the next dot and
 * invalidates the view, and onDraw repaints from the new state.
 */
package com.garnenex.nativeclaims.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class NativeClaimsMessageLoadingIndicator extends View {
    private Paint paint;

    /**
     * FIRST is shown until startAnimation runs; its immediate advanceFrame moves the highlight to
     * SECOND.
     */
    private int dotState = DotState.FIRST;
    private int frameIndex = 0;
    private int[] dotStates = {
            DotState.FIRST,
            DotState.SECOND,
            DotState.THIRD
    };

    static final class DotState {
        public final static int FIRST = 1;
        public final static int SECOND = 2;
        public final static int THIRD = 3;

        /**
         * getStates returns a copy, so callers cannot change this array.
         */
        private final static int[] STATES = {FIRST, SECOND, THIRD};

        public static int[] getStates() {
            return STATES.clone();
        }

        protected DotState() {
        }
    }

    public NativeClaimsMessageLoadingIndicator(@NonNull Context context) {
        super(context);
        initPaint();
    }

    public NativeClaimsMessageLoadingIndicator(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public NativeClaimsMessageLoadingIndicator(@NonNull Context context,
            @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public NativeClaimsMessageLoadingIndicator(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public final void startAnimation() {
        advanceFrame();

        // Constant-alpha animation used only as a repeating timer to step the highlighted dot
        Animation statusAnimation = new AlphaAnimation(1f, 1f);
        statusAnimation.setDuration(250);
        statusAnimation.setRepeatCount(Animation.INFINITE);
        statusAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //no-op
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //no-op
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                advanceFrame();
            }
        });


        setAnimation(statusAnimation);
    }

    private void advanceFrame() {
        // Increment, then wrap: 0 becomes 1, 1 becomes 2 and 2 becomes 0, so the highlight steps
        // FIRST, SECOND, THIRD and back.
        frameIndex = ++frameIndex % dotStates.length;
        dotState = dotStates[frameIndex];
        // invalidate schedules onDraw, which is where the new dotState takes effect.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int drawWidth = getWidth();
        final int drawHeight = getHeight();

        int paddingStart = getPaddingLeft();
        int paddingEnd = getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();

        final int availableWidth = drawWidth - (paddingEnd + paddingStart);
        final int availableHeight = drawHeight - verticalPadding;

        // A 120 by 40 view with no padding gives radius 20 and horizontalSpace 10, with dot
        // centres at x 10, 60 and 110 on y 20.
        int radius = Math.min(availableWidth, availableHeight) / 2;

        int horizontalSpace = radius / 2;

        final int x1 = paddingStart + horizontalSpace;
        final int y1 = (availableHeight / 2) + getPaddingTop();

        // The middle dot is centred on the full width, not the padded area, so unequal left and
        // right padding moves it off the midpoint between the outer dots.
        final int x2 = drawWidth / 2;

        final int x3 = paddingStart + availableWidth - horizontalSpace;

        // The shared Paint gets its colour before each circle, so each dot follows dotState on its
        // own.
        paint.setColor(dotState == DotState.FIRST ? Color.WHITE : Color.LTGRAY);
        canvas.drawCircle(x1, y1, radius, paint);

        paint.setColor(dotState == DotState.SECOND ? Color.WHITE : Color.LTGRAY);
        canvas.drawCircle(x2, y1, radius, paint);

        paint.setColor(dotState == DotState.THIRD ? Color.WHITE : Color.LTGRAY);
        canvas.drawCircle(x3, y1, radius, paint);
    }
}
