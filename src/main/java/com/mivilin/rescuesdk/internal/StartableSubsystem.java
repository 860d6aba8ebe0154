/*
 * Subsystem with an explicit start step.
 */
package com.mivilin.rescuesdk.internal;

public interface StartableSubsystem extends Subsystem
{
    void start();
}
