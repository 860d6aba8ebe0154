package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.event.Event;

/**
 * Carries the grant results of a runtime permission dialog shown by the helper activity, one
 * entry per requested permission.
 */
public class PermissionResultEvent extends Event {
    private final int[] grantResults;

    public PermissionResultEvent(int[] grantResults) {
        this.grantResults = grantResults;
    }

    public int[] getGrantResults() {
        return grantResults;
    }
}
