/*
 * Callbacks that let a gate switch streaming off and back on.
 */
package com.mivilin.rescuesdk.internal;

public interface StreamingToggle {

    void disable();

    void enable();
}
