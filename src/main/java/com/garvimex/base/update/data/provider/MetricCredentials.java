/*
 * Holds temporary storage credentials plus the target bucket and key location, and builds a
 * Jackson mapper that reads and writes this type through the custom serializer and deserializer,
 * using snake_case JSON keys.
 */
package com.garvimex.base.update.data.provider;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.garnenex.common.api.CustomObjectMapper;

public class MetricCredentials {
    public String accessKeyId;
    public String secretAccessKey;
    public String sessionToken;
    public String uri;
    public String bucket;
    String expiration;

    public static ObjectMapper createObjectMapper() {
        // Starts from CustomObjectMapper's default and registers one module covering both
        // directions for this class.
        ObjectMapper mapper = CustomObjectMapper.getDefault();
        SimpleModule module = new SimpleModule();
        module.addSerializer(MetricCredentials.class, new MetricCredentialsSerializer());
        module.addDeserializer(MetricCredentials.class, new MetricCredentialsDeserializer());
        mapper.registerModule(module);
        return mapper;
    }
}
