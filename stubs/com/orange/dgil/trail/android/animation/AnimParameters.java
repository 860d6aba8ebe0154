// Stand-in for AnimParameters of Orange's trail library (com.orange.dgil.trail.android.animation), which
// is not checked in and that no registry serves: the timing of the fade-out a trail drawer's
// animateAlpha starts.
package com.orange.dgil.trail.android.animation;

public class AnimParameters {
    private int preAnimDelay;
    private int animDuration;

    /** After preAnimDelay ms the strokes fade out over animDuration ms. */
    public void setTimeProperties(int preAnimDelay, int animDuration) {
        this.preAnimDelay = preAnimDelay;
        this.animDuration = animDuration;
    }

    public int getPreAnimDelay() {
        return preAnimDelay;
    }

    public int getAnimDuration() {
        return animDuration;
    }
}
