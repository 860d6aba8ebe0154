/*
 * Called once a task finishes, as StreamWriter does after its loop ends.
 */
package com.mivilin.rescuesdk.internal;

public interface CompletionCallback {

    void onComplete();

}
