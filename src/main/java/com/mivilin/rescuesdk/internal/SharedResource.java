/*
 * Callback-based shared resource: obtain takes a reference and delivers the resource, release
 * gives the reference back, and whenAvailable peeks at the resource without taking a reference.
 */
package com.mivilin.rescuesdk.internal;

public interface SharedResource<ObjectType> {
    void release();

    void obtain(ResourceCallback<ObjectType> callback);

    void whenAvailable(ResourceCallback<ObjectType> callback);

    public interface ResourceCallback<ObjectType> {
        void onResource(ObjectType resource);
    }
}
