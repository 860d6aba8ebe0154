/*
 * Process-wide holder that lazily creates a single b wrapper and returns it for every Context
 * passed to the static a.
 */
package com.google.android.gms.common.d;

import android.content.Context;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.util.VisibleForTesting;

@KeepForSdk
public final class c {
    private static c b = new c();
    private b a = null;

    @VisibleForTesting
    private final synchronized b b(Context context) {
        // Only the first Context is used; later calls get the same wrapper whatever context they
        // pass.
        if (this.a == null) {
            // Prefers the application context, so the cached wrapper holds that context rather
            // than a shorter-lived one such as an activity.
            if (context.getApplicationContext() != null) {
                context = context.getApplicationContext();
            }
            this.a = new b(context);
        }
        return this.a;
    }

    @KeepForSdk
    public static b a(Context appContext) {
        return b.b(appContext);
    }
}
