package com.mivilin.rescuesdk.internal.ext;

import com.mivilin.rescuesdk.internal.JsonFieldBuilder;
import com.mivilin.rescuesdk.internal.JsonTransformer;

/**
 * A filter that adds the "mediaSession" field with the value "1".
 *
 */
class MediaSessionFeatureFilter implements JsonTransformer {

    @Override
    public JsonFieldBuilder transform(JsonFieldBuilder jsonBuilder) {
        // The second field call supplies the value "1" for the "mediaSession" field.
        jsonBuilder.field("mediaSession").setValue("1");

        return jsonBuilder;
    }

}
