/*
 * Hook that edits an outgoing request's JSON through a JsonFieldBuilder; RequestConverterFactory
 * ignores the returned value.
 */
package com.mivilin.rescuesdk.internal;

public interface JsonTransformer {
    JsonFieldBuilder transform(JsonFieldBuilder json);
}
