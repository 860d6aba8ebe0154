package com.garvimex.json;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON mappers of the SDK. createObjectMapper builds a new mapper for callers that configure their
 * own; getObjectMapper returns one shared mapper.
 */
public final class JsonHelper {

    private static final ObjectMapper SHARED = new JsonHelper().createObjectMapper();

    public JsonHelper() {
    }

    /**
     * A new mapper that skips JSON fields the target class does not declare, since server payloads
     * and stored data can carry more fields than the models.
     */
    public ObjectMapper createObjectMapper() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper;
    }

    public static ObjectMapper getObjectMapper() {
        return SHARED;
    }
}
