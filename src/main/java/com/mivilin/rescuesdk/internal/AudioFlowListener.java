/*
 * Callback pair fired when audio playout actually starts or stops on a session.
 */
package com.mivilin.rescuesdk.internal;

public interface AudioFlowListener {

    void onPlayoutStarted();

    void onPlayoutStopped();
}
