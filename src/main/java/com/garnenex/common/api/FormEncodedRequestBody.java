package com.garnenex.common.api;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Builds application/x-www-form-urlencoded request bodies.
 */
public final class FormEncodedRequestBody {

    private FormEncodedRequestBody() {
    }

    public static RequestBody fromStringMap(Map<String, String> values) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}
