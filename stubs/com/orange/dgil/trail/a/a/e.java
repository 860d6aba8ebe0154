// Stand-in for Orange's trail library (com.orange.dgil.trail, obfuscated name a.a.e), which is not
// checked in and that no registry serves: what a trail drawer tells its owner. a(): a stroke has
// started; d(): a stroke has ended; g(): an erase has finished and the erased strokes are gone.
package com.orange.dgil.trail.a.a;

public interface e {

    void a();

    void d();

    void g();
}
