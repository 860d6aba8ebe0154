// Stand-in for Orange's trail library (com.orange.dgil.trail), which is not checked in and that no
// registry serves: fades out the strokes drawn so far (its type is unnamed in the callers).
package com.orange.dgil.trail.a;

public interface TrailEraser {

    /**
     * Starts fading the strokes drawn so far: after delayMs they fade out over durationMs, then they
     * are removed and the listener's g() is called.
     */
    void a(int delayMs, int durationMs);
}
