/*
 * Writes a StringOption as a compact two-field JSON object. For example, leftValue "com.example"
 * and rightValue "abc" become {"s":"com.example","c":"abc"}.
 */
package com.garvimex.appinventory.api;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.garvimex.appinventory.data.model.StringOption;

import java.io.IOException;

public final class PackageSerializer extends JsonSerializer<StringOption> {
    public static final String FIRST_FIELD_KEY = "s";
    public static final String SECOND_FIELD_KEY = "c";

    /**
     * Jackson calls this for each StringOption, and it only delegates to writeClassification.
     */
    @Override public void serialize(StringOption object, JsonGenerator gen, SerializerProvider serializers) throws
            IOException {
        writeClassification(object, gen, serializers);
    }

    public void writeClassification(StringOption classification, JsonGenerator gen, SerializerProvider serializers) throws
            IOException {
        // The start and end calls must pair up, or the generator's output is left unbalanced for
        // whatever is written after this object.
        gen.writeStartObject();
        gen.writeStringField(FIRST_FIELD_KEY, classification.leftValue);
        gen.writeStringField(SECOND_FIELD_KEY, classification.rightValue);
        gen.writeEndObject();
    }
}
