package com.garnenex.api.data.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.garnenex.common.api.data.model.HttpError;

import java.io.IOException;

/**
 * Reads an error body as a tree and lets the subclass map it to an HttpError.
 */
public abstract class ServerCoreErrorDeserializer extends JsonDeserializer<HttpError> {

    @Override
    public HttpError deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        JsonNode json = parser.getCodec().readTree(parser);
        return map(json);
    }

    protected abstract HttpError map(JsonNode json);
}
