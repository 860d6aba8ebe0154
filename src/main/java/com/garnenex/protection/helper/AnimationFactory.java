/*
 * Builds paired enter and exit view animations. Each runs a fade and a 50-pixel vertical slide
 * together for 500 ms, with the slide on a decelerating interpolator.
 */
package com.garnenex.protection.helper;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public final class AnimationFactory {

    /**
     * Returns an animation that fades in and slides up
     * from the bottom a particular amount.
     */
    public static Animation createFadeInAnimation() {
        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(500);

        // Starts 50 pixels below the resting position and ends at it, so the view rises into place
        // as it fades in.
        Animation translate = new TranslateAnimation(0f, 0f, 50f, 0f);

        translate.setInterpolator(new DecelerateInterpolator());
        translate.setDuration(500);

        // false lets each child keep its own interpolator rather than sharing one set on the
        // group, so only the slide decelerates.
        AnimationSet fadeAnimation = new AnimationSet(false);
        fadeAnimation.addAnimation(fadeIn);
        fadeAnimation.addAnimation(translate);

        return fadeAnimation;
    }

    /**
     * Returns an animation that fades out and slides down.
     */
    public static Animation createFadeOutAnimation() {
        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(500);

        // Mirror of the fade-in slide: moves from the resting position to 50 pixels below it.
        Animation translate = new TranslateAnimation(0f, 0f, 0f, 50f);

        translate.setInterpolator(new DecelerateInterpolator());
        translate.setDuration(500);

        AnimationSet fadeAnimation = new AnimationSet(false);
        fadeAnimation.addAnimation(fadeOut);
        fadeAnimation.addAnimation(translate);

        return fadeAnimation;
    }
}
