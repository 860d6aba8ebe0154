// Stand-in for Google Play services' instant-app check (obfuscated name com.google.android.gms.common.d.a_2), which
// no registry here serves.
package com.google.android.gms.common.d;

import android.content.Context;
import android.os.Build;

public final class a_2 {
    private a_2() {
    }

    /** Whether this app runs as an instant app; only Android 8.0 and later can tell. */
    public static boolean a(Context context) {
        return Build.VERSION.SDK_INT >= 26 && context.getPackageManager().isInstantApp();
    }
}
