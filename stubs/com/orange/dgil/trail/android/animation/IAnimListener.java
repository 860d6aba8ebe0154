// Stand-in for IAnimListener of Orange's trail library (com.orange.dgil.trail.android.animation), which is
// not checked in and that no registry serves: what a trail drawer tells its owner. animationFinished():
// a fade-out has finished and the faded strokes are gone. The version the code uses has two more
// callbacks, under their obfuscated names: the stand-in calls a() when a stroke starts and d() when it
// ends.
package com.orange.dgil.trail.android.animation;

public interface IAnimListener {

    void a();

    void d();

    void animationFinished();
}
