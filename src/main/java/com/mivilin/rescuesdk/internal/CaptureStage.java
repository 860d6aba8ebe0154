/*
 * Startable stage that reports int values to an IndexCallback attached through withListener.
 */
package com.mivilin.rescuesdk.internal;

interface CaptureStage {

    public static interface IndexCallback {

        public abstract void onValue(int value);
    }

    public abstract void start();

    public abstract CaptureStage withListener(IndexCallback listener);
}
