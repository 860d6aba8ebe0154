package com.google.android.gms.internal.core;

import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

/**
 * Drawable cache keyed by any object.
 */
public final class e extends LruCache<Object, Drawable> {
    protected e() {
        // Built with a max size of 0.
        super(0);
    }
}
