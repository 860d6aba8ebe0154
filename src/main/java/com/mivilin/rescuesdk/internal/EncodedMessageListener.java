package com.mivilin.rescuesdk.internal;

/**
 * Receives encoded messages as text.
 */
public interface EncodedMessageListener {

    /**
     * Called on every incoming encoded message
     * @param data the encoded message
     */
    void onMessage(String data);
}
