/*
 * Two-step lifecycle: init sets up and release tears down.
 */
package com.mivilin.rescuesdk.internal;

public interface Lifecycle {

    void init();

    void release();
}
