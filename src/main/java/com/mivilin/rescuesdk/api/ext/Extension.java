package com.mivilin.rescuesdk.api.ext;

/**
 * Top-level interface for extensions.
 *
 * @see Session#getExtension(Class)
 */
public interface Extension {
}
