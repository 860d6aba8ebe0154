package com.library.res;

import com.garvimex.uscellular.android.R;

/**
 * Hands on the app R's styleable of the diagnostic dial, whose attrs are in
 * src/main/res/values/attrs_home.xml in the order of the indexes the dial reads.
 */
public final class LibraryResources {

    private LibraryResources() {
    }

    public static final class Styleable {

        private Styleable() {
        }

        public static final int[] DIAGNOSTIC_DIAL = R.styleable.DiagnosticDial;
    }
}
