/*
 * Adds the value "gatewaylist" under the SupportedFeatures field and returns the same builder.
 */
package com.mivilin.rescuesdk.internal;

public class GatewayListFeatureDecorator implements JsonTransformer
{
    @Override
    public JsonFieldBuilder transform(JsonFieldBuilder builder)
    {
        builder.field("SupportedFeatures").addValue("gatewaylist");
        return builder;
    }
}
