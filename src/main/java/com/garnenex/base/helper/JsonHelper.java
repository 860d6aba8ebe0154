package com.garnenex.base.helper;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

/**
 * Checks for hand-written Jackson deserializers.
 */
public final class JsonHelper {

    private JsonHelper() {
    }

    /**
     * Fails the deserialization unless the parser stands on the expected token.
     */
    public static void expectToken(JsonParser parser, DeserializationContext ctxt, JsonToken expected)
            throws IOException {
        if (parser.getCurrentToken() != expected) {
            throw JsonMappingException.from(parser,
                    "Expected " + expected + " but found " + parser.getCurrentToken());
        }
    }
}
