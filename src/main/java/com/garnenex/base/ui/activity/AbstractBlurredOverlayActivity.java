/*
 * Base activity for a full-screen overlay that slides up over a blurred image of the previous
 * screen. onCreate inflates a shared layout, places the subclass content in the container and
 * loads the blur bitmap for createBlurSource(). After the first layout it parks the container
 * below the screen and animates it in. Drag callbacks, the close button and the back key all move
 * the same container offset. The blurred view's clip is kept in step with that offset, and a
 * finished hide animation ends the activity.
 */
package com.garnenex.base.ui.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.garnenex.base.helper.ActivityHelper;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.base.ui.alert.AlertView;
import com.garnenex.base.ui.gesture.SwipeGestureHandler;
import com.garnenex.base.ui.control.ClippableImageView;
import com.garvimex.uscellular.android.R;

public abstract class AbstractBlurredOverlayActivity extends AppCompatActivity
{
    protected Context context;
    protected LogHelper logger = new LogHelper(getClass().getName());

    protected ViewGroup container;
    protected ClippableImageView blurredView;
    protected View closeButton;
    private Interpolator interpolator;
    protected ValueAnimator animator;

    protected SwipeGestureHandler gestureHandler;
    protected boolean dragging = false;
    protected boolean suppressDrag = false;

    /**
     * Shared by every show and hide animation. Each frame sets the container's Y and the blurred
     * view's top clip to the same animated value.
     */
    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener()
    {
        @Override
        public final void onAnimationUpdate(ValueAnimator animation)
        {
            final float value = (float) animation.getAnimatedValue();
            container.setY(value);
            blurredView.setClip(0, (int) value, 0, 0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.context = this;

        // Subclasses run their setup here, before the theme is applied and before
        // createContentView() is called.
        onPrepare();

        ActivityHelper.applyTheme(this);

        // The layout must provide both the container and blurred_scan_results views, which are
        // cast without checks.
        setContentView(R.layout.blurred_overlay);
        container = (ViewGroup) findViewById(R.id.container);
        container.addView(createContentView());

        // initialize interpolator
        interpolator = new DecelerateInterpolator();

        final AlertView.AlertType blurSourceType = createBlurSource();

        // blur the activity behind us for visual cue
        blurredView = (ClippableImageView) findViewById(R.id.blurred_scan_results);

        // generate the bitmap for the view or use fallback on failure
        final AlertView alertHelper = new AlertView(context);
        final Bitmap bitmap = alertHelper.loadBitmap(blurSourceType);

        // Without a bitmap, the overlay gets an opaque accent background instead of the
        // translucent one. Only a loaded bitmap is marked as shown.
        if (bitmap != null) {
            container.setBackgroundColor(ContextCompat.getColor(this, R.color.translucent_background_dark));
            blurredView.setImageBitmap(bitmap);
            alertHelper.markAsShown(blurSourceType);
        } else {
            container.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_accent));
        }

        // move the container below the screen so it can slide in
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // The container's height is known only after layout. Offsetting by the full height
                // places it just off screen, so show() slides it from there up to Y = 0.
                container.setY(container.getHeight());
                blurredView.setClip(0, container.getHeight(), 0, 0);
                show();

                blurredView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        closeButton = findViewById(io.intercom.android.sdk.fcm.R.id.close_button);

        // The close button is optional; when it is absent, the overlay is closed only by dragging
        // or the back key.
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View v)
                {
                    hide();
                }
            });
        }

        gestureHandler = new SwipeGestureHandler(this.context, new SwipeGestureHandler.DragListener()
        {
            @Override
            public final void onDrag(float dY)
            {
                // dY is subtracted from the current offset, and the result is clamped at the top.
                // For example, Y = 100 and dY = 30 give 70, while Y = 10 and dY = 30 give -20,
                // which clamps to 0. dragging is true only while the container is below the top.
                if (!suppressDrag) {
                    float currentY = container.getY() - dY;

                    if (currentY < 0) {
                        currentY = 0;
                    }

                    dragging = currentY > 0;
                    container.setY(currentY);
                    blurredView.setClip(0, (int) currentY, 0, 0);
                }
            }

            @Override
            public final void onDragEnd(float dY, float percentage)
            {
                dragging = false;

                // check if we need to suppress the drag event logic once
                if (suppressDrag) {
                    suppressDrag = false;
                    return;
                }

                // The settle duration scales with percentage; for example, 0.4 gives 200 ms. A
                // zero dY decides by position: with a height of 800, Y = 300 is above the 400
                // midpoint, so it shows; otherwise it hides.
                final float animationDuration = percentage * 500;

                if (dY < 0) {
                    animateShow((long) animationDuration);
                } else if (dY > 0) {
                    animateHide((long) animationDuration);
                } else {
                    if (container.getY() < container.getHeight() / 2.0F)
                        show();
                    else
                        hide();
                }
            }
        });
    }

    protected void onPrepare()
    {
        // optional
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Every touch goes to the gesture handler before normal dispatch, so drags are seen even
        // over child views.
        gestureHandler.onInterceptTouch(event);

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Consumes unhandled touches while the container is dragged down.
        if (dragging) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    protected abstract View createContentView();

    protected abstract AlertView.AlertType createBlurSource();

    public final void show()
    {
        animateShow(500);
    }

    public final void animateShow(long duration)
    {
        // Starts from the current Y, so a partly dragged container continues from where it was
        // released.
        animator = ValueAnimator.ofFloat(container.getY(), 0);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(updateListener);
        animator.start();
    }

    public final void hide()
    {
        animateHide(500);
    }

    public final void animateHide(long duration)
    {
        // Slides the container down by its full height, then finishes with no extra transition,
        // because the slide serves as the exit animation.
        animator = ValueAnimator.ofFloat(container.getY(), container.getHeight());
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(updateListener);
        animator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public final void onAnimationEnd(Animator animation)
            {
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public final void onAnimationRepeat(Animator animation)
            {

            }

            @Override
            public final void onAnimationStart(Animator animation)
            {

            }

            @Override
            public final void onAnimationCancel(Animator animation)
            {

            }
        });
        animator.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Any configuration change that reaches this method closes the overlay instead of
        // recomputing its offsets.
        finish();
    }

    @Override
    public void onBackPressed()
    {
        // The back key slides the overlay out instead of closing it at once.
        animateHide(500);
    }
}
