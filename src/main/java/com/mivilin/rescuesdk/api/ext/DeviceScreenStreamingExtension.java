package com.mivilin.rescuesdk.api.ext;

import com.mivilin.rescuesdk.internal.ext.FallbackStreamingModules;
import com.mivilin.rescuesdk.internal.ext.Requires;
import com.mivilin.rescuesdk.internal.TagValues;

/**
 * This interface is used to stream the device screen, in other words, the whole OS display.
 *
 * @see Session#getExtension(Class)
 */
@Requires(FallbackStreamingModules.class)
@TagValues({"com.mivilin.rescuesdk.api.ext.DisplayStreamingExtension",
    "com.mivilin.rescuesdk.api.ext.AppScreenStreamingExtension"})
public interface DeviceScreenStreamingExtension extends Extension {
}
