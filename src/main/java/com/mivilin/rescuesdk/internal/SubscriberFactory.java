/*
 * Makes a bus subscriber object on each call; CoreModule adds one to the internal bus.
 */
package com.mivilin.rescuesdk.internal;

public interface SubscriberFactory {
    Object create();
}
