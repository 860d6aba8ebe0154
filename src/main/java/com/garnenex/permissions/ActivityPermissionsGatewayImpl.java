/*
 * Forwards the gateway calls to ActivityCompat for the wrapped activity. Empty input is rejected
 * with IllegalArgumentException instead of being passed on.
 */
package com.garnenex.permissions;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import com.garnenex.common.util.StringUtils;

public final class ActivityPermissionsGatewayImpl implements ActivityPermissionsGateway {

    private Activity activity;

    public ActivityPermissionsGatewayImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldShowRationale(String permission) {
        // A permission that fails the notEmpty check throws instead of returning false.
        if (StringUtils.notEmpty(permission)) {
            return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }

        throw new IllegalArgumentException("Permission must not be empty");
    }

    @Override
    public final void requestPermissions(@RequestCode int requestCode, String... permissions) {
        // A zero-length varargs array throws; otherwise the results come back later to the
        // activity under this request code.
        if (permissions.length > 0) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            return;
        }

        throw new IllegalArgumentException("List of requested permissions must not be empty");
    }
}
