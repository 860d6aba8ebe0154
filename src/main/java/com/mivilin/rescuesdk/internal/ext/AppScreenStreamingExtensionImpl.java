package com.mivilin.rescuesdk.internal.ext;

import com.mivilin.rescuesdk.api.ext.AppScreenStreamingExtension;

/**
 * An empty implementation of {@link AppScreenStreamingExtension}.
 *
 */
class AppScreenStreamingExtensionImpl implements AppScreenStreamingExtension {

}
