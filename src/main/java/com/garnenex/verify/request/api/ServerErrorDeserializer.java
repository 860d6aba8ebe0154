/*
 * Turns an error response body into a ServerMessageError that carries the top-level "message" text
 * when there is one. getMapper lazily builds one ObjectMapper from CustomObjectMapper.getDefault()
 * and registers a new instance of this class as the HttpError deserializer. Later calls return
 * that same cached mapper. The map override hands the parsed root node straight to parseError.
 */
package com.garnenex.verify.request.api;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.garnenex.api.data.model.ServerCoreErrorDeserializer;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.api.CustomObjectMapper;
import com.garnenex.common.api.data.model.HttpError;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;

public class ServerErrorDeserializer extends ServerCoreErrorDeserializer {
    final static String messageKey = "message";
    private static final LogHelper logger = new LogHelper(ServerErrorDeserializer.class);

    /**
     * Null until the first getMapper call, then cached and shared by every later caller.
     */
    private static ObjectMapper mapper = null;

    @Override
    protected HttpError map(JsonNode root) {
        return parseError(root);
    }

    public static ObjectMapper getMapper() {
        if (mapper == null) {
            ObjectMapper objectMapper = CustomObjectMapper.getDefault();

            SimpleModule module = new SimpleModule();
            module.addDeserializer(HttpError.class, new ServerErrorDeserializer());
            objectMapper.registerModule(module);

            mapper = objectMapper;
        }
        return mapper;
    }


    /**
     * Gives an error with no message when the "message" key is missing, is JSON null, or its text
     * is empty; {"message":"Invalid number"} gives "Invalid number", while {"message":""} gives
     * none.
     */
    protected ServerMessageError parseError(JsonNode root) {
        Maybe<JsonNode> maybeMessage = Maybe.just(root.get(messageKey));

        String message;

        // Short-circuiting means message is assigned only after both earlier checks pass, so
        // getValue is never reached on an empty Maybe.
        if (!maybeMessage.hasValue() || maybeMessage.getValue().isNull() ||
                StringUtils.isEmpty((message = maybeMessage.getValue().asText()))) {
            return new ServerMessageError();
        }

        return new ServerMessageError(message);
    }
}
