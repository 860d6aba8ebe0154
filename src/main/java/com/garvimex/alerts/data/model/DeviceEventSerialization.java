package com.garvimex.alerts.data.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/**
 * Writes only value, type and creation time; id, lastSyncedAt and inSnapshot are never sent.
 */
public class DeviceEventSerialization extends JsonSerializer<DeviceEvent> {
    /**
     * Serializes a DeviceEvent as a JSON object holding its value as "extras",
     * its type as "type" and its creation date as "time".
     * @param event input device event to translate into JSON format
     * @param jsonGenerator generator
     * @param serializerProvider serialiser provider
     * @throws IOException IOException in case of something wrong happens during JSON writing.
     */
    @Override
    public void serialize(final DeviceEvent event,
                          final JsonGenerator jsonGenerator,
                          final SerializerProvider serializerProvider) throws IOException {
        jsonGenerator.writeStartObject();

        // Null value or type is written as JSON null.
        jsonGenerator.writeStringField("extras", event.getValue());
        jsonGenerator.writeStringField("type", event.getType());
        // String.valueOf uses Date.toString, a locale- and timezone-dependent text, not epoch
        // millis; a null date becomes the text "null".
        jsonGenerator.writeStringField("time", String.valueOf(event.getCreatedAt()));

        jsonGenerator.writeEndObject();
    }
}
