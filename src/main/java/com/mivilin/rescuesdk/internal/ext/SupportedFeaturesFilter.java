package com.mivilin.rescuesdk.internal.ext;

import com.mivilin.rescuesdk.internal.JsonFieldBuilder;
import com.mivilin.rescuesdk.internal.JsonTransformer;

/**
 * A filter implementation that adds "video" to the "SupportedFeatures" field.
 *
 */
public class SupportedFeaturesFilter implements JsonTransformer {

    @Override
    public JsonFieldBuilder transform(JsonFieldBuilder jsonBuilder) {

        // Appends to the existing field rather than replacing it, so other filters can add values
        // too.
        jsonBuilder.field("SupportedFeatures")
                   .addValue("video");

        return jsonBuilder;
    }

}
