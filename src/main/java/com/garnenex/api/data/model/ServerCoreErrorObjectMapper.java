package com.garnenex.api.data.model;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.garnenex.common.api.CustomObjectMapper;
import com.garnenex.common.api.data.model.HttpError;
import com.garnenex.gdpr.consent.ConsentRecord;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The mapper that reads core API error bodies: a body with "pending_consents" becomes a
 * ConsentsError, any other a ServerCoreError.
 */
public final class ServerCoreErrorObjectMapper {

    static final String PENDING_CONSENTS = "pending_consents";

    private static ObjectMapper instance = null;

    private ServerCoreErrorObjectMapper() {
    }

    public static synchronized ObjectMapper getInstance() {
        if (instance == null) {
            final ObjectMapper mapper = CustomObjectMapper.getDefault();
            final ObjectMapper plain = CustomObjectMapper.getDefault();

            SimpleModule module = new SimpleModule();
            module.addDeserializer(HttpError.class, new ServerCoreErrorDeserializer() {
                @Override
                protected HttpError map(JsonNode json) {
                    String message = text(json, "message");
                    String details = text(json, "details");
                    JsonNode pending = json == null ? null : json.get(PENDING_CONSENTS);
                    if (pending != null && pending.isArray()) {
                        try {
                            ArrayList<ConsentRecord> records = plain.readValue(
                                    plain.treeAsTokens(pending), new TypeReference<ArrayList<ConsentRecord>>() {});
                            return new ConsentsError(message, details, records);
                        } catch (IOException e) {
                            // An unreadable consent list leaves a plain server error.
                        }
                    }
                    ServerCoreError error = new ServerCoreError(message);
                    error.details = details;
                    return error;
                }
            });
            mapper.registerModule(module);
            instance = mapper;
        }
        return instance;
    }

    private static String text(JsonNode json, String field) {
        if (json == null || !json.hasNonNull(field)) {
            return null;
        }
        return json.get(field).asText();
    }
}
