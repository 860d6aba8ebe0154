// Stand-in for Google Play services' GoogleApiAvailability (obfuscated name com.google.android.gms.common.c_2), which
// no registry here serves: tells whether the Play services package is on the device.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class c_2 {
    public static final String PACKAGE = "com.google.android.gms";
    private static final c_2 instance = new c_2();

    private c_2() {
    }

    public static c_2 a() {
        return instance;
    }

    /** ConnectionResult.SUCCESS when the package is installed and enabled, SERVICE_MISSING when not. */
    public int a(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(PACKAGE, 0).enabled
                    ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }
}
