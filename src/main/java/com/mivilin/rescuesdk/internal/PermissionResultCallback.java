/*
 * Receives the outcome of a permission request, true meaning the permissions are granted.
 */
package com.mivilin.rescuesdk.internal;

public interface PermissionResultCallback {
    void onPermissionResult(boolean success);
}
