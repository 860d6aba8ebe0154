package com.mivilin.rescuesdk.internal;

import com.google.common.io.BaseEncoding;

/**
 * Decodes text as standard Base64 with the Guava BaseEncoding API.
 */
public class Base64Decoder implements StringDecoder {

    @Override
    public byte[] decode(String text) {
        return BaseEncoding.base64().decode(text);
    }
}
