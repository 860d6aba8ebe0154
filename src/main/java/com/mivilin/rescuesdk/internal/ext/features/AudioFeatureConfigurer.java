/*
 * Adds the value "audio" to the SupportedFeatures field of the JSON being built, then returns the
 * same builder so more transforms can follow.
 */
package com.mivilin.rescuesdk.internal.ext.features;

import com.mivilin.rescuesdk.internal.JsonFieldBuilder;
import com.mivilin.rescuesdk.internal.JsonTransformer;

public class AudioFeatureConfigurer implements JsonTransformer {
    @Override
    public JsonFieldBuilder transform(JsonFieldBuilder builder) {
        builder.field("SupportedFeatures").addValue("audio");
        return builder;
    }
}
