/*
 * Base capture loop whose isAvailable returns true unless a subclass overrides it.
 */
package com.mivilin.rescuesdk.internal;

public abstract class AbstractCaptureLoop implements CaptureLoop {

    @Override
    public boolean isAvailable() {
        return true;
    }
}
