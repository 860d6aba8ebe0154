package com.mivilin.rescuesdk.internal;

import java.util.List;

/**
 * Checks permissions and displays proper dialogs to request new ones.
 */
public interface PermissionChecker {

    /**
     * Requests the given permissions to be granted.
     *
     * @param callback        Receives the result of the request.
     * @param permissionTypes The list of required permissions.
     */
    void requestPermissions(PermissionResultCallback callback, List<String> permissionTypes);

    /**
     * Checks if all of the given permissions are granted.
     *
     * @param permissionTypes The list of required permissions.
     * @return True if all of the given permissions are granted.
     */
    boolean isGranted(List<String> permissionTypes);
}
