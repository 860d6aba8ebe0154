package com.mivilin.rescuesdk.api.ext;

import com.mivilin.rescuesdk.internal.ext.ExtensionModuleProvider;
import com.mivilin.rescuesdk.internal.ext.Requires;
import com.mivilin.rescuesdk.internal.TagValues;

/**
 * This interface is used to stream the application's screen content as opposed to the whole
 * OS display.
 *
 * @see Session#getExtension(Class)
 */
@Requires(ExtensionModuleProvider.class)
@TagValues("com.mivilin.rescuesdk.api.ext.DeviceScreenStreamingExtension")
public interface AppScreenStreamingExtension extends Extension {
}
