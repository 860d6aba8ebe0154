package com.garnenex.storage.manager.junkcleaner.cleaner.task;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;

/**
 * Implementation of the CleanerScreen interface which relies on a ValueAnimator to do the progress animation and lets
 * the passed activity handle the interaction with the screen.
 */
public final class CleanerScreenImpl implements CleanerScreen {
    private Activity activity;

    public CleanerScreenImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void startAnimation(final AnimationListener listener) {
        // Animates a fraction from 0 to 1 over 500 ms; for example, after 250 ms a linear
        // animation would report 0.5.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);

        // Notify our listener when the animation has been started or has ended
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                // A null listener is allowed and just receives no callbacks.
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public final void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public final void onAnimationCancel(Animator animation) {
                // Nothing to do here
            }

            @Override
            public final void onAnimationRepeat(Animator animation) {
                // Nothing to do here
            }
        });

        // Notify our listener when the value of the ongoing animation has been changed
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                if (listener != null) {
                    // Forwards the animated fraction, not the interpolated value; with the default
                    // interpolator these differ mid-animation.
                    listener.onAnimationUpdate(animation.getAnimatedFraction());
                }
            }
        });

        animator.start();
    }

    @Override
    public final void finishWithResult() {
        Intent intent = new Intent();
        // Result is RESULT_OK with an empty intent, so the caller only learns that the cleaner
        // screen completed.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();

        // Called after finish() so the closing screen fades out instead of using the default exit
        // animation.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
