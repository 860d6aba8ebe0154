/*
 * Receives an OptionSet through onResponse.
 */
package com.mivilin.rescuesdk.internal;

public interface FrameReceiver {
    void onResponse(OptionSet options);
}
