/*
 * Hosts swappable content in a panel that the user can drag downward and that animates back up or
 * off the bottom of the screen. A SwipeGestureHandler receives every touch through
 * dispatchTouchEvent and onTouchEvent and reports drags, which move the wrapper's Y directly. When
 * a drag ends, slideUp or slideDown animates Y through a shared update listener, and a finished
 * slideDown tells the SlideOverListener the panel closed. showContent and showContentTimed swap
 * children of contentView, waiting for the LayoutTransition's removal to end before adding the new
 * view; the timed variant removes it again after a delay.
 */
package com.garnenex.lean.ui;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garnenex.base.ui.gesture.SwipeGestureHandler;
import com.garvimex.uscellular.android.R;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ViewConstructor")
public class SlideOver extends LinearLayout {

    public interface SlideOverListener {
        void onSlideOverClosed();
    }

    /**
     * Display height in pixels, read once in the constructor; slideDown animates the wrapper to
     * this Y so it ends fully off screen.
     */
    private int screenHeight = 0;
    protected SwipeGestureHandler swipeHandler;
    /**
     * Becomes true once a drag actually moves the wrapper; while it is false, each onDrag
     * re-records contentTop from the current position.
     */
    protected boolean dragging = false;
    /**
     * When set (it is protected, so subclasses can set it), drags are ignored and the next
     * onDragEnd only resets it instead of animating.
     */
    protected boolean closing = false;
    /**
     * Resting Y of the wrapper, captured at drag start; drags may only move the wrapper below it,
     * and slideUp returns to it.
     */
    float contentTop = 0;
    private ValueAnimator animator;
    private DecelerateInterpolator interpolator;
    private SlideOverListener closeListener;
    private LinearLayout wrapper;
    RelativeLayout contentView;


    /**
     * Shared by both slide animations; it writes each animated float straight to the wrapper's Y.
     */
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float val = (Float) animation.getAnimatedValue();
            wrapper.setY(val);
        }
    };

    public SlideOver(Activity activity, SlideOverListener closeListener) {
        super(activity);
        this.closeListener = closeListener;

        LayoutInflater.from(activity).inflate(R.layout.slide_over, this);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        contentView = (RelativeLayout) findViewById(R.id.slide_over_content);
        wrapper = (LinearLayout) findViewById(R.id.wrap);

        // Zero start delay for APPEARING lets an added view animate in at once; showContent and
        // showContentTimed depend on this transition being present and act on its end callbacks.
        LayoutTransition lt = new LayoutTransition();
        lt.setStartDelay(LayoutTransition.APPEARING, 0);
        contentView.setLayoutTransition(lt);

        interpolator = new DecelerateInterpolator();

        swipeHandler = new SwipeGestureHandler(getContext(), new SwipeGestureHandler.DragListener() {
            @Override
            public void onDrag(float dY) {
                if (!closing) {
                    if (!dragging) {
                        contentTop = wrapper.getY();
                    }
                    // dY is subtracted, so a negative dY moves the wrapper down; only positions
                    // strictly below contentTop are applied, e.g. contentTop 200, Y 200: dY -30
                    // gives 230 and moves, dY 30 gives 170 and is ignored.
                    float newY = wrapper.getY() - dY;
                    if (newY > contentTop) {
                        dragging = true;
                        wrapper.setY(newY);
                    }
                }
            }

            @Override
            public void onDragEnd(float dX, float dY) {
                dragging = false;
                if (closing) {
                    closing = false;
                } else {
                    // Duration scales dY by 500, so dY 0.4 gives 200 ms; the direction comes from
                    // the sign of dX, negative sliding up and positive sliding down.
                    float duration = dY * 500f;
                    if (dX < 0) {
                        slideUp((long) duration);
                    } else if (dX > 0) {
                        slideDown((long) duration);
                    } else {
                        // With dX zero the panel snaps by position: less than half its height
                        // below contentTop returns it up, otherwise it closes. E.g. contentTop 0,
                        // height 800: Y 300 slides up, Y 500 slides down.
                        if (wrapper.getY() < contentTop+wrapper.getHeight()/2f) {
                            slideUp();
                        }
                        else {
                            slideDown();
                        }
                    }
                }
            }
        });
    }

    public final void slideUp() {
        slideUp(500);
    }

    public final void slideUp(long duration) {
        // Starts from wherever the wrapper currently sits, so it also works mid-drag, and ends at
        // contentTop.
        animator = ValueAnimator.ofFloat(wrapper.getY(), contentTop);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(animatorUpdateListener);
        animator.start();
    }

    public final void slideDown() {
        slideDown(500);
    }

    public final void slideDown(long duration) {
        // Ends at screenHeight; only this animation carries an end listener, so closure is
        // reported only after a slide down.
        animator = ValueAnimator.ofFloat(wrapper.getY(), screenHeight);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(animatorUpdateListener);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Notifies the listener passed to the constructor once the wrapper reaches the
                // bottom; that listener must not be null here.
                closeListener.onSlideOverClosed();
                clearAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Swaps content immediately, without waiting for the removal transition as showContent does.
     */
    public void setContent(View newContentView) {
        contentView.removeAllViews();
        contentView.addView(newContentView);
    }

    /**
     * Removes the old content, then adds the new view only after the removal transition ends.
     * An empty container receives the new view at once.
     */
    public final void showContent(final View newContentView) {
        if (contentView.getChildCount() == 0) {
            contentView.addView(newContentView);
            return;
        }
        contentView.removeAllViews();

        // The listener removes itself on its first endTransition, so each call adds its view once;
        // the end of the removal transition is what triggers the add.
        final LayoutTransition lt = contentView.getLayoutTransition();
        lt.addTransitionListener(new LayoutTransition.TransitionListener() {
            private LayoutTransition.TransitionListener selfListener = this;

            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
            }

            @Override
            public void endTransition(final LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                // Deferred with post so the listener list is not changed while the transition is
                // still dispatching callbacks; the indexOfChild check prevents adding a view that
                // is already attached.
                post(new Runnable() {
                    @Override
                    public void run() {
                        transition.removeTransitionListener(selfListener);
                        if (contentView.indexOfChild(newContentView)==-1) {
                            contentView.addView(newContentView);
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The gesture handler sees every touch, including those meant for children, before normal
        // dispatch continues.
        swipeHandler.onInterceptTouch(event);
        return super.dispatchTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        swipeHandler.onTouch(event);
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    // Shows the view and removes it again after the given timeout
    public final void showContentTimed(final View newContentView, final long timeout) {
        // Recorded before clearing, because an empty container has nothing to remove and so no
        // removal transition; the view is then added directly at the end, and that add's
        // transition end still starts the timer.
        final boolean wasEmpty = contentView.getChildCount() == 0;
        contentView.removeAllViews();

        final LayoutTransition lt = contentView.getLayoutTransition();
        lt.addTransitionListener(new LayoutTransition.TransitionListener() {
            private LayoutTransition.TransitionListener selfListener = this;

            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
            }

            @Override
            public void endTransition(final LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        transition.removeTransitionListener(selfListener);
                        if (contentView.indexOfChild(newContentView)==-1) {
                            contentView.addView(newContentView);
                        }
                        // TimerTask runs on the Timer's background thread, so the removal is
                        // posted back to the view's thread; a SlideOverMessage is closed first so
                        // its close callback runs.
                        TimerTask hideSlideOverTask = new TimerTask() {
                            @Override
                            public void run() {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (newContentView instanceof SlideOverMessage) {
                                            ((SlideOverMessage) newContentView).close();
                                        }
                                        contentView.removeView(newContentView);
                                    }
                                });
                            }
                        };
                        // A new Timer per call; timeout is in milliseconds, counted from when the
                        // view was added.
                        Timer exitAppTimer = new Timer();
                        exitAppTimer.schedule(hideSlideOverTask, timeout);
                    }
                });
            }
        });
        if (wasEmpty) {
            contentView.addView(newContentView);
        }
    }
}
