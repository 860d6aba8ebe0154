/*
 * Lets callers start a tip check and see whether one is underway.
 */
package com.garnenex.tips.job;

public interface TipJobState {
    boolean isRunning();

    void runCheck();
}
