package com.mivilin.rescuesdk.api.ext;

import com.mivilin.rescuesdk.internal.ext.DefaultStreamingModules;
import com.mivilin.rescuesdk.internal.ext.Requires;

/**
 * This interface is used to provide additional information about the client device during
 * an active session.
 *
 * @see Session#getExtension(Class)
 */
@Requires(DefaultStreamingModules.class)
public interface DeviceInfoExtension extends Extension {
}
