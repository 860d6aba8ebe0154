/*
 * Opens a CacheSession that collectors timestamp and write traffic buckets into.
 */
package com.garvimex.base.data.usage.source;

import com.garvimex.base.data.usage.hash.CacheSession;

import java.io.IOException;

public interface CacheProvider {

    CacheSession openCache() throws IOException;
}
