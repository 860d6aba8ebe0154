/*
 * Executor task behind RefCountedResource.release. It lowers the shared count and disposes the
 * resource when the last holder leaves.
 */
package com.mivilin.rescuesdk.internal;

final class ReleaseTask implements Runnable {
    private final RefCountedResource owner;

    private ReleaseTask(RefCountedResource owner) {
        this.owner = owner;
    }

    public static Runnable of(RefCountedResource owner) {
        return new ReleaseTask(owner);
    }

    @Override
    public final void run() {
        // An extra release is logged and ignored, so the count never drops below zero.
        if (owner.refCount <= 0) {
            owner.log.warn("release() was called more times than obtain()");
        } else {
            --owner.refCount;
            // If the load is still in progress, the resource is null and is not disposed here. The
            // load completion then sees a zero count and disposes the value itself.
            if (owner.refCount == 0 && owner.resource != null) {
                owner.provider.dispose(owner.resource);
                owner.resource = null;
            }
        }
    }
}
