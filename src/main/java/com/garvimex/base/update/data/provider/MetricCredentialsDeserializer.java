/*
 * Reads MetricCredentials from a JSON object by loading the whole object as a tree and copying six
 * snake_case fields. The two key fields are read with asText directly, while token, uri, bucket
 * and expiration go through textOrNull, so a JSON null becomes a Java null rather than the text
 * "null" that asText gives for a null node.
 */
package com.garvimex.base.update.data.provider;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

public final class MetricCredentialsDeserializer extends JsonDeserializer<MetricCredentials> {

    @Override
    public MetricCredentials deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        return parse(jp, ctxt);
    }

    public MetricCredentials parse(JsonParser parser, DeserializationContext context) throws IOException {
        MetricCredentials credentials = new MetricCredentials();
        JsonNode root = parser.getCodec().readTree(parser);
        credentials.secretAccessKey = root.get("secret_access_key").asText();
        credentials.accessKeyId = root.get("access_key_id").asText();
        credentials.sessionToken = textOrNull(root.get("session_token"));
        credentials.uri = textOrNull(root.get("uri"));
        credentials.bucket = textOrNull(root.get("bucket"));
        credentials.expiration = textOrNull(root.get("expiration"));
        return credentials;
    }

    private static String textOrNull(JsonNode node) {
        // isNull is true only for an explicit JSON null node; any other value, including a number,
        // is turned into its text form.
        return node.isNull() ? null : node.asText();
    }
}
