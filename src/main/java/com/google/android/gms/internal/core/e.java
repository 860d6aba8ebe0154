/*
 * Keeps drawables under keys of any type and evicts the least recently used one once an eleventh
 * is added.
 */
package com.google.android.gms.internal.core;

import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

public final class e extends LruCache<Object, Drawable> {
    protected e() {
        // Holds up to 10 drawables.
        super(10);
    }
}
