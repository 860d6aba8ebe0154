/*
 * Serializes a PhoneNumberRequest as a flat JSON object with exactly two string fields,
 * country_iso and phone_number. The constructor hands the object to JsonRequestBody and then
 * registers a custom serializer on the inherited mapper. The serializer writes only those two
 * fields, so any other state on the request is left out of the body.
 */
package com.garnenex.verify.request.api;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.garnenex.common.api.JsonRequestBody;

import java.io.IOException;

public final class PhoneNumberRequestBody extends JsonRequestBody {
    public PhoneNumberRequestBody(Object object) {
        super(object);

        SimpleModule module = new SimpleModule();
        module.addSerializer(PhoneNumberRequest.class, new PhoneNumberSerializer());
        // The module is added to this body's inherited mapper after super(object) has run.
        mapper.registerModule(module);
    }

    /**
     * Extends the raw JsonSerializer, so serialize receives Object and casts it; a value of any
     * other type would throw ClassCastException.
     */
    private static final class PhoneNumberSerializer extends JsonSerializer {
        @Override
        public void serialize(Object value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
            this.writeFields((PhoneNumberRequest) value, jgen, provider);
        }

        public void writeFields(PhoneNumberRequest phoneNumberRequest, JsonGenerator json, SerializerProvider provider) throws IOException {
            // For countryIso "US" and phoneNumber "5551234567" this writes
            // {"country_iso":"US","phone_number":"5551234567"}.
            json.writeStartObject();
            json.writeStringField("country_iso", phoneNumberRequest.countryIso);
            json.writeStringField("phone_number", phoneNumberRequest.phoneNumber);
            json.writeEndObject();
        }
    }
}
