/*
 * Holds an app id and API key parsed from JSON. The class annotation makes Jackson use the nested
 * deserializer, which reads the id at the top level and the key from a nested "android" object.
 */
package com.garnenex.lean.data.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;

@JsonDeserialize(using = IntercomCredentials.CredentialsDeserializer.class)
public class IntercomCredentials {

  final public String appId;
  final public String apiKey;

  public IntercomCredentials(final String appId, final String apiKey) {
    this.appId = appId;
    this.apiKey = apiKey;
  }

  final static class CredentialsDeserializer extends JsonDeserializer<IntercomCredentials> {

    private final static String APP_ID_KEY = "app_id";
    private final static String ANDROID_KEY = "android";
    private final static String API_KEY_KEY = "api_key";

    @Override
    final public IntercomCredentials deserialize(final JsonParser p, final DeserializationContext ctx)
        throws IOException, JsonProcessingException {
      return readCredentials(p, ctx);
    }

    /**
     * Expects a shape like {"app_id": "...", "android": {"api_key": "..."}}. JsonNode.get returns
     * null for a missing key, so an absent field leads to a NullPointerException rather than a
     * default value.
     */
    public final IntercomCredentials readCredentials(final JsonParser p, final DeserializationContext ctx)
        throws IOException {
      final JsonNode node = p.getCodec().readTree(p);
      final String appId = node.get(APP_ID_KEY).asText();
      final String apiKey = node.get(ANDROID_KEY).get(API_KEY_KEY).asText();
      return new IntercomCredentials(appId, apiKey);

    }

  }

}
