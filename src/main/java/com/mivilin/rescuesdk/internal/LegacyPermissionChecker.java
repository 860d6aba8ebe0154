package com.mivilin.rescuesdk.internal;

import java.util.List;

/**
 * Legacy permission checker that simply passes the result without handling
 * the permission requests.
 */
public class LegacyPermissionChecker implements PermissionChecker {
    /**
     * Below API 21 there is nothing to ask, so every request succeeds at once.
     */
    @Override
    public void requestPermissions(PermissionResultCallback callback, List<String> permissionTypes) {
        callback.onPermissionResult(true);
    }

    @Override
    public boolean isGranted(List<String> permissions) {
        return true;
    }
}
