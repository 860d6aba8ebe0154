/*
 * Shares one lazily acquired resource among several holders by counting references. obtain,
 * release and whenAvailable each post a task to the executor, and obtain chains the provider's
 * asynchronous acquire through a waiter list. ReleaseTask and WhenAvailableTask read and change
 * the package-private refCount and resource fields directly. Example: two obtain calls before the
 * load finishes give refCount 2 and two waiters but start only one acquire, and both waiters
 * receive the value. Two release calls later dispose it.
 */
package com.mivilin.rescuesdk.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.slf4j.Logger;

public class RefCountedResource<ObjectType> implements SharedResource<ObjectType> {
    final Logger log = InternalLoggerFactory.getLogger(this.getClass());
    final ResourceProvider<ObjectType> provider;
    /**
     * Null until a load completes, and null again after the last release disposes it.
     */
    ObjectType resource;
    int refCount;
    /**
     * Callbacks waiting for an acquire that is still in progress. The list is emptied when the
     * load completes.
     */
    private List<ResourceCallback<ObjectType>> waiters = new ArrayList<>();
    /**
     * Keeps concurrent obtain calls from starting more than one acquire.
     */
    private boolean loading;
    /**
     * Every read and write of the counter, resource, waiters and loading flag happens inside
     * runnables given to this executor.
     */
    private Executor executor;

    public RefCountedResource(ResourceProvider<ObjectType> provider, Executor executor) {
        this.provider = provider;
        this.executor = executor;
    }

    @Override
    public void obtain(final ResourceCallback<ObjectType> callback) {

        // Checked only when JVM assertions are enabled. Otherwise a null callback is stored or
        // called later.
        assert callback != null;

        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                // The count rises before the load check, so a caller still waiting for the load
                // already counts as a holder.
                ++refCount;
                if (resource == null) {
                    waiters.add(callback);
                    if (!loading) {
                        loading = true;
                        // Only the first caller while no resource is present starts the provider's
                        // acquire. Later callers just join the waiters.
                        provider.acquire(new ResourceCallback<ObjectType>() {
                            @Override
                            public void onResource(final ObjectType value) {
                                // The provider may call back on any thread, so completion is moved
                                // back onto the executor before any shared state changes.
                                executor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        loading = false;

                                        // Everyone released while loading: hand the value straight back.
                                        if (refCount > 0) {
                                            // At least one holder remains, so the value is kept
                                            // and delivered to every queued waiter.
                                            resource = value;

                                            for (ResourceCallback<ObjectType> waiter : waiters) {
                                                waiter.onResource(resource);
                                            }
                                            waiters.clear();

                                        } else {
                                            // Every holder released during the load, so the fresh
                                            // value is disposed and the waiters are dropped
                                            // without being called.
                                            provider.dispose(value);
                                            waiters.clear();
                                        }

                                    }
                                });
                            }
                        });

                    }
                } else {
                    // The resource is already loaded, so the callback runs at once inside this
                    // executor task.
                    callback.onResource(resource);
                }
            }
        });
    }

    @Override
    public void release() {
        executor.execute(ReleaseTask.of(this));
    }

    @Override
    public void whenAvailable(final ResourceCallback<ObjectType> callback) {
        // Delivers the resource only if it is loaded and held at that moment. Otherwise nothing is
        // queued and the callback never runs.
        executor.execute(WhenAvailableTask.of(this, callback));
    }

    /**
     * Supplies the asynchronous acquire and the matching dispose that RefCountedResource drives.
     */
    public interface ResourceProvider<ObjectType> {
        void acquire(ResourceCallback<ObjectType> callback);

        void dispose(ObjectType resource);
    }
}
