/*
 * HttpFetcher backed by an injected OkHttpClient. Each download builds a GET request with no-cache
 * and keep-alive headers, executes it synchronously and returns the whole response body as bytes.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

import java.io.IOException;
import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpFetcher implements HttpFetcher
{
    private final OkHttpClient client;

    @Inject
    public OkHttpFetcher(OkHttpClient client)
    {
        this.client = client;
    }

    @Override
    public byte[] downloadBytes(String urlString) throws IOException
    {
        // A malformed string fails here with MalformedURLException, which callers receive as the
        // declared IOException.
        URL url = new URL(urlString);
        return downloadBytes(url);
    }

    @Override
    public byte[] downloadBytes(URL url) throws IOException
    {
        Request request = buildRequest(url);
        Response response = client.newCall(request).execute();
        // The body bytes are returned whatever the HTTP status; only a missing body is turned into
        // an IOException.
        if (response.body() != null)
        {
            return response.body().bytes();
        }
        throw new IOException("OkHttp response body was null!");
    }

    private static Request buildRequest(URL url)
    {
        return new Request.Builder()
                .url(url)
                .addHeader("Pragma", "no-cache")
                .addHeader("Connection", "Keep-Alive")
                .build();
    }
}
