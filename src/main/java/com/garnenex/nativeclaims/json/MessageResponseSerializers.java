/*
 * Converts MessageResponse to and from JSON. Reading fills key, message and analytics_question,
 * each defaulting to an empty string, and hands each element of the choices array to the
 * MessageOption deserializer registered on the mapper. Writing mirrors the same four fields and
 * sends each choice through the provider's MessageOption serializer.
 */
package com.garnenex.nativeclaims.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.garnenex.base.helper.JsonHelper;
import com.garnenex.nativeclaims.model.MessageOption;
import com.garnenex.nativeclaims.model.MessageResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MessageResponseSerializers {

    static final class MessageResponseDeserializer extends JsonDeserializer<MessageResponse> {

        @Override
        public MessageResponse deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            return readResponse(parser, ctxt);
        }

        public MessageResponse readResponse(JsonParser parser, DeserializationContext ctxt) throws IOException {
            String name;
            // Every field starts with a default, so an object with none of these fields still
            // deserializes. Unlike MessageOption, no field here is required.
            String key = "", message = "", analyticsQuestion = "";
            List<MessageOption> choices = Collections.emptyList();
            JsonHelper.expectToken(parser, ctxt, JsonToken.START_OBJECT);
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                name = parser.getCurrentName();
                parser.nextToken();
                switch (name) {
                    case "key":                 key = parser.getText();                          break;
                    case "message":             message = parser.getText();                      break;
                    // The parser is already on the array's opening bracket, which is the token
                    // readOptions expects.
                    case "choices":             choices = readOptions(parser, ctxt);             break;
                    case "analytics_question":  analyticsQuestion = parser.getText();            break;
                    default:                    parser.skipChildren();                           break;
                }
            }
            return new MessageResponse(key, message, choices, analyticsQuestion);
        }

        private List<MessageOption> readOptions(JsonParser parser, DeserializationContext ctxt) throws IOException {
            final List<MessageOption> options = new ArrayList<>();
            JsonHelper.expectToken(parser, ctxt, JsonToken.START_ARRAY);
            // Each nextToken moves onto an element's opening brace. ctxt.readValue then consumes
            // that element through its closing brace, so the next nextToken sees the following
            // element or the closing bracket.
            while (parser.nextToken() != JsonToken.END_ARRAY) {
                options.add(ctxt.readValue(parser, MessageOption.class));
            }
            // An empty JSON array yields a new empty list; a missing choices field keeps the
            // shared Collections.emptyList from readResponse.
            return options;
        }

    }

    static final class MessageResponseSerializer extends MaybeStringSerializer<MessageResponse> {

        @Override
        public void serialize(MessageResponse response, JsonGenerator gen, SerializerProvider serializers) throws IOException {
            writeResponse(response, gen, serializers);
        }

        public void writeResponse(MessageResponse response, JsonGenerator gen, SerializerProvider serializers) throws IOException {
            gen.writeStartObject();
            gen.writeStringField("key", response.key);
            gen.writeStringField("message", response.message);

            gen.writeArrayFieldStart("choices");
            for (MessageOption option : response.choices) {
                // defaultSerializeValue routes each choice through the serializer registered for
                // MessageOption, so choices use the same field names the option deserializer
                // reads.
                serializers.defaultSerializeValue(option, gen);
            }
            gen.writeEndArray();

            // An absent question is written as "", which readResponse reads back as an empty
            // string.
            gen.writeStringField("analytics_question", stringOrEmpty(response.analyticsQuestion));
            gen.writeEndObject();
        }

    }
}
