/*
 * Reports whether the app currently holds a permission by comparing checkSelfPermission with
 * PERMISSION_GRANTED; any other result, such as denied, counts as not granted.
 */
package com.garnenex.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public final class ContextPermissionChecker implements PermissionChecker {

    private Context context;

    public ContextPermissionChecker(Context context) {
        this.context = context;
    }

    @Override
    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
