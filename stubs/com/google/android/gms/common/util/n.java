// Stand-in for Google Play services' platform-version check (obfuscated name com.google.android.gms.common.util.n),
// which no registry here serves.
package com.google.android.gms.common.util;

import android.os.Build;

public final class n {
    private n() {
    }

    /** True from Android 8.0 (API 26) on, where PackageManager.isInstantApp(String) exists. */
    public static boolean e() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
