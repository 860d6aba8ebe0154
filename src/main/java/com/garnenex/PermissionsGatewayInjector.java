package com.garnenex;

import com.garnenex.permissions.PermissionChecker;

public final class PermissionsGatewayInjector {

    /**
     * Sets the injected field directly, in place of member injection.
     */
    public static void inject(GarneNexApplication $, PermissionChecker permissionChecker) {
        $.permissionChecker = permissionChecker;
    }
}
