/*
 * Converts MessageOption to and from JSON with hand-written Jackson streaming code. The
 * deserializer reads a flat object of string fields, turns the action string into a MessageAction
 * with the URL query parser, and rejects options that lack required fields. The serializer writes
 * the same five field names back, reading the action from the option's full URL.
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
import com.garnenex.common.util.StringUtils;
import com.garnenex.nativeclaims.model.MessageOption;
import com.garnenex.nativeclaims.support.UrlQueryParser;

import java.io.IOException;
import java.util.HashMap;

public final class MessageOptionSerializers {

    /**
     * Holds the link parser supplied by NativeClaimsMapper.createMapper, which it uses to split
     * action URLs into query parameters.
     */
    static final class MessageOptionDeserializer extends JsonDeserializer<MessageOption> {
        private final UrlQueryParser linkParser;

        public MessageOptionDeserializer(UrlQueryParser linkParser) {
            this.linkParser = linkParser;
        }

        @Override
        public MessageOption deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException, JsonProcessingException {
            return readOption(parser, ctxt);
        }

        /**
         * Expects the parser on the opening brace; unknown fields are skipped, including object
         * and array values.
         */
        public MessageOption readOption(JsonParser parser, DeserializationContext ctxt) throws IOException {
            String name;
            String title = null, body = null, conversationUrl = null;
            MessageOption.MessageAction action = null;
            String analyticsAnswer = null;
            JsonHelper.expectToken(parser, ctxt, JsonToken.START_OBJECT);
            // Each pass lands on a field name and then steps once to its value. Scalars are read
            // with getText, and skipChildren moves past an unknown object or array to its matching
            // end, so the next nextToken lands on the following field name or the closing brace.
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                name = parser.getCurrentName();
                parser.nextToken();
                switch (name) {
                    case "title": title = parser.getText(); break;
                    case "body": body = parser.getText(); break;
                    case "conversation_url": conversationUrl = parser.getText(); break;
                    case "action": action = parseAction(parser.getText()); break;
                    case "analytics_answer": analyticsAnswer = parser.getText(); break;
                    default: parser.skipChildren(); break;
                }
            }

            // Only conversation_url must be non-empty. Body, title and analytics_answer are
            // rejected only when missing, so an empty string passes, and action is optional and
            // stays null when absent. The checks run in this order, so an object that lacks both
            // body and title reports body.
            if (StringUtils.isEmpty(conversationUrl)) {
                throw ctxt.mappingException("Missing required conversation_url field");
            } else if (body == null) {
                throw ctxt.mappingException("Missing required body field");
            } else if (title == null) {
                throw ctxt.mappingException("Missing required title field");
            } else if (analyticsAnswer == null) {
                throw ctxt.mappingException("Missing required analyticsAnswer field");
            }

            return new MessageOption(title, body, conversationUrl, action, analyticsAnswer);
        }

        /**
         * An empty action string yields an Unknown action. Otherwise the action kind comes from
         * MessageOption.Action.fromUri and the query parameters from the link parser, and the full
         * string is kept so the serializer can write it back.
         */
        private MessageOption.MessageAction parseAction(String actionUrl) {
            if (StringUtils.isEmpty(actionUrl)) {
                return new MessageOption.MessageAction.Unknown();
            }
            final MessageOption.Action action = MessageOption.Action.fromUri(actionUrl);
            final HashMap<String, String> queryParams = linkParser.parseQuery(actionUrl);
            return new MessageOption.MessageAction(action, queryParams, actionUrl);
        }

    }

    static final class MessageOptionSerializer extends MaybeStringSerializer<MessageOption> {

        @Override
        public void serialize(MessageOption value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
            writeOption(value, gen, serializers);
        }

        public void writeOption(MessageOption option, JsonGenerator gen, SerializerProvider serializers) throws IOException {
            gen.writeStartObject();
            gen.writeStringField("title", option.title);
            gen.writeStringField("body", option.body);
            gen.writeStringField("conversation_url", option.conversationUrl);
            gen.writeStringField("action", option.messageAction.fullUrl);
            // An absent analytics answer is written as "". The deserializer accepts that value
            // because it rejects this field only when it is missing, not when it is empty.
            gen.writeStringField("analytics_answer", stringOrEmpty(option.analyticsAnswer));
            gen.writeEndObject();
        }

    }
}
