package com.mivilin.rescuesdk.internal;

import java.io.IOException;
import java.net.URL;

/**
 * A utility interface to download data as byte arrays.
 */
public interface HttpFetcher
{
    /**
     * Both overloads return the whole response body in memory.
     */
    byte[] downloadBytes(String url) throws IOException;
    byte[] downloadBytes(URL url) throws IOException;
}
