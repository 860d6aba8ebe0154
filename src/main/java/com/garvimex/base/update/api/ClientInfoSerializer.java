/*
 * Writes a ClientInfo as one flat JSON object: fixed snake_case keys for platform, device model,
 * OS release, package and version data, followed by every entry from UserProperties.getAll() at
 * the same level. serialize only delegates to writeClientInfo. writeClientInfo opens the object,
 * writes the fixed fields, calls writeExtraFields, then closes the object.
 */
package com.garvimex.base.update.api;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.garvimex.base.data.model.ClientInfo;
import com.garvimex.base.update.data.model.UserProperties;

import java.io.IOException;
import java.util.Map;

public final class ClientInfoSerializer extends JsonSerializer<ClientInfo> {
    @Override
    public final void serialize(ClientInfo value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        writeClientInfo(value, gen, serializers);
    }

    public final void writeClientInfo(ClientInfo clientInfo, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        gen.writeStartObject();

        gen.writeStringField("platform", clientInfo.platform);

        gen.writeStringField("build_model", clientInfo.model);
        gen.writeStringField("build_release", clientInfo.osVersion);

        gen.writeStringField("client_package", clientInfo.packageName);
        gen.writeStringField("client_version_name", clientInfo.versionName);
        gen.writeStringField("library_version_name", clientInfo.sdkVersion);

        gen.writeNumberField("client_version_code", clientInfo.versionCode);
        gen.writeNumberField("library_version_code", clientInfo.protocolVersion);

        // Add additional fields
        writeExtraFields(gen);

        gen.writeEndObject();
    }

    public final void writeExtraFields(JsonGenerator gen) throws IOException {
        Map<String, Object> extras = UserProperties.getAll();

        // Entries are written into the still-open object in the map's iteration order, so a
        // property key equal to a fixed key such as "platform" appears a second time.
        for (Map.Entry<String, Object> entry : extras.entrySet())
            gen.writeObjectField(entry.getKey(), entry.getValue());

    }
}
