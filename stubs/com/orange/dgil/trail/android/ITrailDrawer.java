// Stand-in for ITrailDrawer of Orange's trail library (com.orange.dgil.trail.android), which is not
// checked in and that no registry serves: draws finger or pointer strokes as trails. The points of a
// stroke are smoothed and thinned (core.vecto.pipeline) and drawn with a slanted elliptic nib. Calls on
// a stroke that was not started throw IllegalArgumentException.
package com.orange.dgil.trail.android;

import android.graphics.Canvas;

import com.orange.dgil.trail.android.animation.AnimParameters;
import com.orange.dgil.trail.android.animation.IAnimListener;
import com.orange.dgil.trail.android.drawingtool.TrailOptions;

public interface ITrailDrawer {

    /** Whether a new stroke keeps the strokes drawn before it (else they are cleared first). */
    void setMultistrokeEnabled(boolean enable);

    /** The drawing options: colours, shadow and quill. */
    TrailOptions getTrailOptions();

    /** The listener told when strokes start and end and when a fade-out has finished. */
    void setAnimationListener(IAnimListener listener);

    /** Starts a stroke at the point. */
    void touchDown(int x, int y);

    /** Extends the started stroke to the point. */
    void touchMove(int x, int y);

    /** Ends the started stroke. */
    void touchUp();

    /** Removes every stroke at once, with no fade and no callback. */
    void clear();

    /** The timing of the fade-out that animateAlpha starts. */
    AnimParameters getAnimationParameters();

    /** Fades out the strokes drawn so far, with the timing of the animation parameters. */
    void animateAlpha(int color);

    /** Draws the strokes. */
    void draw(Canvas canvas);
}
