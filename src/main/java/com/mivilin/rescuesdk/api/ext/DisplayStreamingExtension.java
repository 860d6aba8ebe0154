package com.mivilin.rescuesdk.api.ext;

import com.mivilin.rescuesdk.internal.ext.ExtensionModuleProvider;
import com.mivilin.rescuesdk.internal.ext.Requires;
import com.mivilin.rescuesdk.internal.TagValues;

/**
 * This interface was used to stream the display content.
 *
 * @see Session#getExtension(Class)
 */
@Requires(ExtensionModuleProvider.class)
@TagValues("com.mivilin.rescuesdk.api.ext.DeviceScreenStreamingExtension")
@Deprecated
public interface DisplayStreamingExtension extends Extension {

}
