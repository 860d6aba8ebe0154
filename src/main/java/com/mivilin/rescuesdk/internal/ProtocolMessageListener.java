/*
 * A single-method callback interface that receives one ProtocolMessage per call.
 */
package com.mivilin.rescuesdk.internal;

public interface ProtocolMessageListener {

    void onMessage(ProtocolMessage message);
}
