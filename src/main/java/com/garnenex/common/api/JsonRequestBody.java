/*
 * Serializes an object to JSON with Jackson each time OkHttp writes the body; ApiClient compresses
 * requests that carry this type.
 */
package com.garnenex.common.api;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Collection;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class JsonRequestBody extends RequestBody {
    private static final MediaType mediaType = MediaType.parse("application/json");

    protected ObjectMapper mapper = CustomObjectMapper.getDefault();
    private final Object value;

    public JsonRequestBody(Object value) {
        this.value = value;
    }

    /**
     * Wraps the value under key: an object becomes {"key": value}, and a collection [a, b] becomes
     * [{"key": a}, {"key": b}].
     */
    public JsonRequestBody(Object value, String key) {
        if (value instanceof Collection) {
            this.value = new WrappedList<>((Collection) value, key);
        } else {
            this.value = new Wrapped<>(value, key);
        }
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        mapper.writeValue(sink.outputStream(), value);
    }
}
