package com.garnenex.verify.validate.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.garnenex.common.api.CustomObjectMapper;
import com.garnenex.common.util.StringUtils;

import java.io.IOException;

/**
 * Mapper that reads a ConfirmationResponse from the "request_verification_code" of the body.
 */
public final class ConfirmationResponseParser {

    private ConfirmationResponseParser() {
    }

    public static ObjectMapper create() {
        ObjectMapper mapper = CustomObjectMapper.getDefault();
        SimpleModule module = new SimpleModule();
        module.addDeserializer(ConfirmationResponse.class, new ConfirmationResponseDeserializer());
        mapper.registerModule(module);
        return mapper;
    }

    /**
     * A body without the id, or with an empty one, gives no response.
     */
    private static final class ConfirmationResponseDeserializer extends JsonDeserializer<ConfirmationResponse> {
        @Override
        public ConfirmationResponse deserialize(JsonParser parser, DeserializationContext context) throws IOException {
            JsonNode root = parser.getCodec().readTree(parser);
            JsonNode id = root.get("request_verification_code");
            if (id == null || id.isNull() || StringUtils.isEmpty(id.asText())) {
                return null;
            }
            return new ConfirmationResponse(id.asText());
        }
    }
}
