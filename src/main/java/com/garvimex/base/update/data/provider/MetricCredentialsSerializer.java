/*
 * Writes MetricCredentials as one JSON object with the same six snake_case keys the deserializer
 * reads, so the two round-trip. Fields are written in a fixed order, and writeStringField emits a
 * JSON null for a null Java string, which textOrNull turns back into null.
 */
package com.garvimex.base.update.data.provider;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public final class MetricCredentialsSerializer extends JsonSerializer<MetricCredentials> {

    @Override
    public void serialize(MetricCredentials value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        write(value, jgen, provider);
    }

    /**
     * The package-private expiration field is readable here because both classes share a package.
     */
    public void write(MetricCredentials value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {
        jgen.writeStartObject();
        jgen.writeStringField("access_key_id", value.accessKeyId);
        jgen.writeStringField("secret_access_key", value.secretAccessKey);
        jgen.writeStringField("session_token", value.sessionToken);
        jgen.writeStringField("uri", value.uri);
        jgen.writeStringField("bucket", value.bucket);
        jgen.writeStringField("expiration", value.expiration);
        jgen.writeEndObject();
    }
}
