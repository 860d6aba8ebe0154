package com.mivilin.rescuesdk.internal;

/**
 * Turns an encoded text message into raw bytes.
 */
public interface StringDecoder {

    byte[] decode(String data);
}
