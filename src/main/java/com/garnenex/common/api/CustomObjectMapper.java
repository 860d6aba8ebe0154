package com.garnenex.common.api;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The JSON mapper the API code starts from. Each call returns a new mapper, since callers register
 * their own modules and naming strategies on it.
 */
public final class CustomObjectMapper {

    private CustomObjectMapper() {
    }

    public static ObjectMapper getDefault() {
        ObjectMapper mapper = new ObjectMapper();
        // Server payloads carry more fields than the models declare.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper;
    }
}
