/*
 * Builds the ObjectMapper for native-claims JSON by registering hand-written codecs for
 * MessageOption, MessageResponse and ConversationalMessage on the default mapper. The types nest:
 * a ConversationalMessage holds a MessageResponse, whose choices are MessageOptions. Each outer
 * codec reaches the inner ones through the context or provider, so nested reads and writes use
 * these codecs only when all three modules are on the same mapper. The UrlQueryParser is passed
 * only to the option deserializer, which splits action URLs with it.
 */
package com.garnenex.nativeclaims.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.garnenex.base.helper.JsonHelper;
import com.garnenex.common.api.CustomObjectMapper;
import com.garnenex.nativeclaims.model.ConversationalMessage;
import com.garnenex.nativeclaims.model.MessageOption;
import com.garnenex.nativeclaims.model.MessageResponse;
import com.garnenex.nativeclaims.support.UrlQueryParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NativeClaimsMapper {

    public static ObjectMapper createMapper(UrlQueryParser linkParser) {
        final ObjectMapper mapper = CustomObjectMapper.getDefault();
        SimpleModule module = new SimpleModule();
        // Of the three codec pairs, only the option deserializer takes a dependency: the link
        // parser.
        module.addDeserializer(MessageOption.class, new MessageOptionSerializers.MessageOptionDeserializer(linkParser));
        module.addSerializer(MessageOption.class, new MessageOptionSerializers.MessageOptionSerializer());
        mapper.registerModule(module);

        module = new SimpleModule();
        module.addDeserializer(MessageResponse.class, new MessageResponseSerializers.MessageResponseDeserializer());
        module.addSerializer(MessageResponse.class, new MessageResponseSerializers.MessageResponseSerializer());
        mapper.registerModule(module);

        module = new SimpleModule();
        module.addDeserializer(ConversationalMessage.class, new ConversationalMessageDeserializer());
        module.addSerializer(ConversationalMessage.class, new ConversationalMessageSerializer());
        mapper.registerModule(module);

        return mapper;
    }

    /**
     * Reads the outer conversation object, whose response field may contain the nested response
     * and option objects.
     */
    static final class ConversationalMessageDeserializer extends JsonDeserializer<ConversationalMessage> {

        @Override
        public ConversationalMessage deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            return readMessage(parser, ctxt);
        }

        public ConversationalMessage readMessage(JsonParser parser, DeserializationContext ctxt) throws IOException {
            String name;
            List<String> messages = Collections.emptyList();
            MessageResponse response = null;
            // If a field is absent, the message list stays empty, the response stays null and the
            // state stays an empty string.
            String state = "";
            JsonHelper.expectToken(parser, ctxt, JsonToken.START_OBJECT);
            // Any field not named below is read past without error, including object and array
            // values.
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                name = parser.getCurrentName();
                parser.nextToken();
                switch (name) {
                    case "messages":
                        messages = readMessages(parser, ctxt);
                        break;
                    case "response":
                        // The parser sits on the response object's opening brace. readValue hands
                        // it to the MessageResponse deserializer registered in createMapper, which
                        // consumes it through the closing brace.
                        response = ctxt.readValue(parser, MessageResponse.class);
                        break;
                    case "state":
                        state = parser.getText();
                        break;
                    default:
                        parser.skipChildren();
                        break;
                }
            }
            return new ConversationalMessage(messages, response, state);
        }

        private List<String> readMessages(JsonParser parser, DeserializationContext ctxt) throws IOException {
            final List<String> messages = new ArrayList<>();
            JsonHelper.expectToken(parser, ctxt, JsonToken.START_ARRAY);
            // Each element is stored as its token text, so ["Hi", 2] gives "Hi" and "2".
            while (parser.nextToken() != JsonToken.END_ARRAY) {
                messages.add(parser.getText());
            }
            return messages;
        }
    }

    /**
     * Writes the same three fields that readMessage reads.
     */
    static final class ConversationalMessageSerializer extends JsonSerializer<ConversationalMessage> {

        @Override
        public void serialize(ConversationalMessage message, JsonGenerator gen, SerializerProvider serializers) throws IOException {
            writeMessage(message, gen, serializers);
        }

        public void writeMessage(ConversationalMessage message, JsonGenerator gen, SerializerProvider serializers) throws IOException {
            gen.writeStartObject();

            gen.writeArrayFieldStart("messages");
            for (String str : message.messages) {
                gen.writeString(str);
            }
            gen.writeEndArray();

            // defaultSerializeField writes the field name, then the response through its
            // registered serializer, or JSON null when the response is null.
            serializers.defaultSerializeField("response", message.response, gen);
            gen.writeStringField("state", message.state);
            gen.writeEndObject();
        }

    }

}
