// Stand-in for Orange's trail library (com.orange.dgil.trail, obfuscated name a.c_2), which is not
// checked in and that no registry serves: draws finger or pointer strokes as trails. The points of
// a stroke are smoothed and thinned (core.vecto.pipeline) when smoothing is on, and drawn with a
// slanted elliptic nib. Calls on a stroke that was not started throw IllegalArgumentException.
package com.orange.dgil.trail.a;

import android.graphics.Canvas;

import com.orange.dgil.trail.a.a.e;
import com.orange.dgil.trail.android.drawingtool.TrailOptions;

public interface c_2 {

    /** Smoothing and thinning of the stroke points on or off. */
    void a(boolean smoothing);

    /** The drawing options: colours, outline and nib. */
    TrailOptions a();

    /** The listener told when strokes start and end and when an erase has finished. */
    void a(e listener);

    /** Starts a stroke at the point. */
    void a(int x, int y);

    /** Extends the started stroke to the point. */
    void b(int x, int y);

    /** Ends the started stroke. */
    void d();

    /** Removes every stroke at once, with no fade and no callback. */
    void c();

    /** The eraser, which fades out the strokes drawn so far. */
    TrailEraser b();

    /** Colour of the strokes started from now on. */
    void a(int color);

    /** Draws the strokes. */
    void a(Canvas canvas);
}
