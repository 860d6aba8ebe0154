/*
 * Arbitrates a shared stream: listeners request and release it, toggles get registered, and it can
 * be enabled, started and stopped.
 */
package com.mivilin.rescuesdk.internal;

public interface StreamingGate {

    void setEnabled(boolean enable);

    boolean isActive();

    boolean request(StreamListener listener);

    boolean release(StreamListener listener);

    void addToggle(StreamingToggle toggle);

    void removeToggle(StreamingToggle toggle);

    void start();

    void stop();
}
