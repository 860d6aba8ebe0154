package com.garnenex.common.api.util;

import android.os.AsyncTask;

import com.garnenex.common.api.ApiClient;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.common.util.StringUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * Helpers for the shared OkHttp client: Authorization values, cancelling by tag, gzip bodies and
 * the disk cache.
 */
public final class HttpUtil {

    private HttpUtil() {
    }

    public static String getAuthStringOAuth(String token) throws ApiClient.AuthException {
        if (StringUtils.isEmpty(token)) {
            throw new ApiClient.AuthException("OAuth token can't be empty");
        }
        return "Bearer " + token;
    }

    public static String getAuthStringBasic(String username, String password) throws ApiClient.AuthException {
        if (StringUtils.isEmpty(username) || password == null) {
            throw new ApiClient.AuthException("User name and password are required");
        }
        return Credentials.basic(username, password);
    }

    /**
     * Cancels, off the calling thread, every queued and running call whose request carries the
     * tag.
     */
    public static AsyncTask cancelCallsByTagAsync(final OkHttpClient client, final String tag) {
        return new ParallelAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                for (Call call : client.dispatcher().queuedCalls()) {
                    if (tag.equals(call.request().tag())) {
                        call.cancel();
                    }
                }
                for (Call call : client.dispatcher().runningCalls()) {
                    if (tag.equals(call.request().tag())) {
                        call.cancel();
                    }
                }
                return null;
            }
        }.executeInParallel();
    }

    /**
     * Gzips the body once, so the returned request can be sent again unchanged; a request without
     * a body or already encoded is returned as is.
     */
    public static Request compressRequest(Request request) {
        RequestBody body = request.body();
        if (body == null || request.header("Content-Encoding") != null) {
            return request;
        }

        try {
            Buffer compressed = new Buffer();
            BufferedSink gzipSink = Okio.buffer(new GzipSink(compressed));
            body.writeTo(gzipSink);
            gzipSink.close();

            return request.newBuilder()
                    .header("Content-Encoding", "gzip")
                    .method(request.method(), RequestBody.create(body.contentType(), compressed.readByteString()))
                    .build();
        } catch (IOException e) {
            // The body could not be written; it goes out uncompressed and fails there if it must.
            return request;
        }
    }

    /**
     * Puts an OkHttp disk cache of maxSizeBytes in a folder of the provider's cache folder;
     * returns false when there is no folder to put it in.
     */
    public static boolean configureDiskCache(OkHttpClient.Builder builder, CacheDataProvider provider, String folderName, int maxSizeBytes) {
        File baseDir = provider.cacheBaseDir();
        if (baseDir == null) {
            return false;
        }

        File cacheDir = new File(baseDir, folderName);
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            return false;
        }

        builder.cache(new Cache(cacheDir, maxSizeBytes));
        return true;
    }
}
