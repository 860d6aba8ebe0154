/*
 * Executor task behind RefCountedResource.whenAvailable. It hands over the current resource
 * without changing the reference count.
 */
package com.mivilin.rescuesdk.internal;

final class WhenAvailableTask implements Runnable {
    private final RefCountedResource owner;
    private final SharedResource.ResourceCallback callback;

    private WhenAvailableTask(RefCountedResource owner, SharedResource.ResourceCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public static Runnable of(RefCountedResource owner, SharedResource.ResourceCallback callback) {
        return new WhenAvailableTask(owner, callback);
    }

    @Override
    public final void run() {
        // Nothing happens while the resource is loading or after the last release. The callback is
        // never stored for later.
        if (owner.refCount > 0 && owner.resource != null) {
            callback.onResource(owner.resource);
        }
    }
}
