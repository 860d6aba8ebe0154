/*
 * Yes-or-no check of whether a named permission is granted.
 */
package com.garnenex.permissions;

public interface PermissionChecker {

    boolean isGranted(String permission);
}
