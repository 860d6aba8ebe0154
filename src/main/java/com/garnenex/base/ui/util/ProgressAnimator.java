package com.garnenex.base.ui.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

import com.garnenex.common.util.Callback;

/**
 * Animates a float from a start value to an end value and reports each step, the start and the end
 * through callbacks. The completion callback is read when the run ends, so clearing it before
 * cancel() keeps a cancelled run from reporting.
 */
public class ProgressAnimator {
    private float startValue;
    private float endValue = 1f;
    private long duration = 300;
    private long delay;
    private int repeatCount;
    private TimeInterpolator interpolator;

    private Callback<Float> updateCallback;
    private Callback<Void> startCallback;
    private Callback<Void> endCallback;
    private Callback<Void> callback;

    private ValueAnimator animator;

    public void setStartValue(float startValue) {
        this.startValue = startValue;
    }

    public void setEndValue(float endValue) {
        this.endValue = endValue;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setUpdateCallback(Callback<Float> updateCallback) {
        this.updateCallback = updateCallback;
    }

    public void setStartCallback(Callback<Void> startCallback) {
        this.startCallback = startCallback;
    }

    public void setEndCallback(Callback<Void> endCallback) {
        this.endCallback = endCallback;
    }

    /**
     * Told once a run ends, whether it played out, was finished early or was cancelled.
     */
    public void setCallback(Callback<Void> callback) {
        this.callback = callback;
    }

    /**
     * Starts a new run; a run still going is dropped without reporting its end.
     */
    public void start() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }

        final ValueAnimator run = ValueAnimator.ofFloat(startValue, endValue);
        run.setDuration(duration);
        run.setStartDelay(delay);
        run.setRepeatCount(repeatCount);
        if (interpolator != null) {
            run.setInterpolator(interpolator);
        }
        run.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (updateCallback != null) {
                    updateCallback.complete((Float) animation.getAnimatedValue());
                }
            }
        });
        run.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (startCallback != null) {
                    startCallback.complete(null);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == animation) {
                    animator = null;
                }
                if (endCallback != null) {
                    endCallback.complete(null);
                }
                if (callback != null) {
                    callback.complete(null);
                }
            }
        });
        animator = run;
        run.start();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Jumps a run to its end value and ends it.
     */
    public void finish() {
        if (animator != null) {
            animator.end();
        }
    }

    public boolean isRunning() {
        return animator != null && animator.isStarted();
    }
}
