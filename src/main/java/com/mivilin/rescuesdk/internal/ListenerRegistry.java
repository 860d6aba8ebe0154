/*
 * Adds and removes stream listeners that receive start and stop notifications.
 */
package com.mivilin.rescuesdk.internal;

public interface ListenerRegistry {

    void addListener(StreamListener listener);

    void removeListener(StreamListener listener);
}
