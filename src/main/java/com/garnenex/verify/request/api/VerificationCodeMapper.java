/*
 * Supplies a lazily built, shared ObjectMapper that reads a response body into a
 * VerificationCodeResponse taken from its "request_verification_code" field. getMapper starts from
 * CustomObjectMapper.getDefault() and registers the nested deserializer on the first call, then
 * returns the cached mapper on every later call. The deserializer reads the whole JSON value as a
 * tree and returns null rather than throwing when no usable code is present.
 */
package com.garnenex.verify.request.api;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.api.CustomObjectMapper;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;

import java.io.IOException;

public class VerificationCodeMapper {
    private static final LogHelper logger = new LogHelper(VerificationCodeMapper.class);
    /**
     * Null until the first getMapper call, then reused by all later callers.
     */
    private static ObjectMapper mapper = null;

    public static ObjectMapper getMapper() {
        if (mapper == null) {
            ObjectMapper objectMapper = CustomObjectMapper.getDefault();

            SimpleModule module = new SimpleModule();
            module.addDeserializer(VerificationCodeResponse.class, new VerificationCodeDeserializer());
            objectMapper.registerModule(module);

            mapper = objectMapper;
        }
        return mapper;
    }


    /**
     * Raw JsonDeserializer; deserialize narrows its return type to VerificationCodeResponse and
     * delegates to parse.
     */
    private static final class VerificationCodeDeserializer extends JsonDeserializer {
        @Override
        public VerificationCodeResponse deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            return parse(jp, ctxt);
        }

        public VerificationCodeResponse parse(JsonParser jp, DeserializationContext ctxt) throws IOException {
            String verificationCode;
            // Reads the entire current JSON value through the parser's codec, consuming it, so the
            // field can be looked up by key.
            JsonNode root = jp.getCodec().readTree(jp);
            Maybe<JsonNode> maybeMessage = Maybe.just(root.get("request_verification_code"));

            // A missing, null or empty code yields no response
            if (!maybeMessage.hasValue() || maybeMessage.getValue().isNull() ||
                    StringUtils.isEmpty((verificationCode = maybeMessage.getValue().asText()))) {
                return null;
            }

            // asText also accepts non-string nodes, so a numeric 123456 becomes the code "123456".
            return new VerificationCodeResponse(verificationCode);
        }
    }
}
