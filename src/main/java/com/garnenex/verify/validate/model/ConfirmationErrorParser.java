package com.garnenex.verify.validate.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.garnenex.common.api.CustomObjectMapper;
import com.garnenex.common.api.data.model.HttpError;
import com.garnenex.common.util.StringUtils;

import java.io.IOException;

/**
 * Mapper that reads the error body of a refused confirmation as a ConfirmationError, keeping its
 * "message".
 */
public final class ConfirmationErrorParser {

    private ConfirmationErrorParser() {
    }

    public static ObjectMapper create() {
        ObjectMapper mapper = CustomObjectMapper.getDefault();
        SimpleModule module = new SimpleModule();
        module.addDeserializer(HttpError.class, new ConfirmationErrorDeserializer());
        mapper.registerModule(module);
        return mapper;
    }

    /**
     * A missing, null or empty message gives an error without one.
     */
    private static final class ConfirmationErrorDeserializer extends JsonDeserializer<HttpError> {
        @Override
        public HttpError deserialize(JsonParser parser, DeserializationContext context) throws IOException {
            JsonNode root = parser.getCodec().readTree(parser);
            JsonNode message = root.get("message");
            if (message == null || message.isNull() || StringUtils.isEmpty(message.asText())) {
                return new ConfirmationError();
            }
            return new ConfirmationError(message.asText());
        }
    }
}
