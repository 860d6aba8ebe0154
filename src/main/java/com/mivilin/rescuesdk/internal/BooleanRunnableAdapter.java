/*
 * Adapts a Runnable to the PermissionResultCallback interface by handing the wrapped runnable and
 * the granted flag to a static helper on PermissionGuardedWhiteboard.
 */
package com.mivilin.rescuesdk.internal;

final class BooleanRunnableAdapter implements PermissionResultCallback {
    private final Runnable runnable;

    private BooleanRunnableAdapter(Runnable runnable) {
        this.runnable = runnable;
    }

    public static PermissionResultCallback create(Runnable runnable) {
        return new BooleanRunnableAdapter(runnable);
    }

    @Override
    public final void onPermissionResult(boolean granted) {
        PermissionGuardedWhiteboard.lambda$postAfterPermission$1(this.runnable, granted);
    }
}
