/*
 * Runnable that re-checks a SpecialPermissionHandler's permission and passes the answer to its
 * notifyResult. The constructor is private, so instances come only from create.
 */
package com.mivilin.rescuesdk.internal;

final class SpecialPermissionTask implements Runnable {

    private final SpecialPermissionHandler handler;

    private SpecialPermissionTask(
            SpecialPermissionHandler handler
    ) {
        this.handler = handler;
    }

    public static Runnable create(
            SpecialPermissionHandler handler
    ) {
        return new SpecialPermissionTask(handler);
    }

    @Override
    public final void run() {
        handler.notifyResult(handler.isPermissionGranted());
    }

}
