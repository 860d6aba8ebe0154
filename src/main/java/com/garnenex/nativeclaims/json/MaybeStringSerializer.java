package com.garnenex.nativeclaims.json;

import com.fasterxml.jackson.databind.JsonSerializer;
import com.garnenex.common.util.Maybe;

/**
 * Base for serializers that must write an optional string as a plain JSON string rather than as an
 * object.
 */
abstract class MaybeStringSerializer<T> extends JsonSerializer<T> {

    // Returns the wrapped value, or an empty string when there is none.
    String stringOrEmpty(Maybe<String> string) {
        return (string.hasValue() ? string.getValue() : "");
    }
}
