package com.garnenex.verify.validate.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.garnenex.common.api.JsonRequestBody;

import java.io.IOException;

/**
 * Request body whose mapper writes ConfirmationParams as
 * {"request_verification_code": ..., "verification_code": ...}.
 */
public final class ConfirmationRequestBody extends JsonRequestBody {
    public ConfirmationRequestBody(Object object) {
        super(object);

        SimpleModule module = new SimpleModule();
        module.addSerializer(ConfirmationParams.class, new ConfirmationParamsSerializer());
        mapper.registerModule(module);
    }

    private static final class ConfirmationParamsSerializer extends JsonSerializer<ConfirmationParams> {
        @Override
        public void serialize(ConfirmationParams params, JsonGenerator json, SerializerProvider provider) throws IOException {
            json.writeStartObject();
            json.writeStringField("request_verification_code", params.confirmationId);
            json.writeStringField("verification_code", params.verificationCode);
            json.writeEndObject();
        }
    }
}
