/*
 * Fades by animating the target's zoom from its current value to 1 for show or 0 for hide over 300
 * ms, writing each frame's value back through setZoom. At most one animator is kept: a new request
 * first ends the running one, and onAnimationEnd clears the field.
 */
package com.mivilin.rescuesdk.internal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ValueAnimatorFadeController implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, FadeController {

    private ZoomController target;
    private ValueAnimator animator;

    ValueAnimatorFadeController(ZoomController target) {
        this.target = target;
    }

    @Override
    public void show() {
        animateTo(1f);
    }

    @Override
    public void hide() {
        animateTo(0f);
    }

    private void animateTo(float zoom) {

        // end() jumps the running animation to its final value and fires onAnimationEnd, so the
        // new animation starts from the zoom the old one was heading to.
        cancelAnimation();

        // Requests within 0.01 of the current zoom start nothing; for example, hide at zoom 0.005
        // is skipped.
        if( needsUpdate(zoom) ) {
            animator = ValueAnimator.ofFloat(target.getZoom(), zoom);
            startAnimation();
        }
    }

    private void cancelAnimation() {
        if( animator != null ) {
            animator.end();
        }
    }

    private boolean needsUpdate(float zoom) {
        return Math.abs(target.getZoom() - zoom) > 0.01f;
    }

    private void startAnimation() {
        animator.setDuration(300);
        animator.addUpdateListener(this);
        animator.addListener(this);
        animator.start();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Clearing the field here means a later cancelAnimation skips a finished animator.
        animator = null;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is a boxed Float because the animator was built with ofFloat.
        target.setZoom((Float)animation.getAnimatedValue());
    }
}
