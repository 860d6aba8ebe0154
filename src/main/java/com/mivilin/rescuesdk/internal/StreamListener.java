/*
 * Start and stop callbacks for a shared stream.
 */
package com.mivilin.rescuesdk.internal;

public interface StreamListener {

    void onStopped();

    void onStarted();
}
