/*
 * Writes one Setting as a JSON object with name, value and timestamp, adding app_id and extras
 * only when they pass notEmpty.
 */
package com.garvimex.diagnostic.data.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.garnenex.common.util.StringUtils;

import java.io.IOException;

public final class SettingSerializer extends JsonSerializer {
    @Override
    public final void serialize(Object value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        Setting setting = (Setting) value;
        writeSetting(setting, gen, serializers);
    }

    /**
     * A Setting whose name fails notEmpty produces no output at all. A null value is written as an
     * empty string. createdAt must be non-null, because its getTime supplies the millisecond
     * timestamp.
     */
    public final void writeSetting(Setting setting, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (!StringUtils.notEmpty(setting.name)) {
            return;
        }
        jgen.writeStartObject();
        jgen.writeStringField("name", setting.name);
        jgen.writeStringField("value", setting.value != null ? setting.value : "");
        jgen.writeNumberField("timestamp", setting.createdAt.getTime());
        if (StringUtils.notEmpty(setting.appId)) {
            jgen.writeStringField("app_id", setting.appId);
        }
        if (StringUtils.notEmpty(setting.extras)) {
            jgen.writeStringField("extras", setting.extras);
        }
        jgen.writeEndObject();
    }
}
