/*
 * Reports whether the device has a camera flash by asking the PackageManager for the
 * FEATURE_CAMERA_FLASH system feature.
 */
package com.mivilin.rescuesdk.internal;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceFlashSupport {

    public static boolean hasFlash(Context context) {
        return context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH);
    }

}
