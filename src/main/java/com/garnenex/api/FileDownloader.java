/*
 * Downloads a URL to a file on a background ParallelAsyncTask and reports the outcome through a
 * Callback. All downloads share one OkHttpClient with its own timeouts. A successful response has
 * its whole body written to the destination; a non-2xx response or an IOException is passed to
 * callback.fail instead.
 */
package com.garnenex.api;

import okio.BufferedSink;
import okio.Okio;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.garnenex.common.api.SharedHttpClient;
import com.garnenex.common.util.Callback;
import com.garnenex.common.util.ParallelAsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class FileDownloader {

    private static final OkHttpClient httpClient;

    static {
        // Built once when the class loads, from the shared builder, so every download reuses this
        // client and its timeouts.
        final OkHttpClient.Builder builder = SharedHttpClient.getBuilder();

        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);

        httpClient = builder.build();
    }

    @SuppressLint("StaticFieldLeak")
    public static AsyncTask downloadFile(final String url, final File destination, final Callback<Void> callback) {
        // The callback is invoked from doInBackground, so it runs on a worker thread, not the main
        // thread.
        return new ParallelAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void[] voids) {
                final Request request = new Request.Builder().get().url(url).build();

                try {
                    final Response response = httpClient.newCall(request).execute();

                    // isSuccessful covers status codes 200 to 299; any other status fails with the
                    // response's status message.
                    if (response.isSuccessful()) {
                        // write the response body into the destination file
                        final BufferedSink sink = Okio.buffer(Okio.sink(destination));
                        // writeAll streams the body to the file rather than holding it in memory,
                        // and any existing file at the destination is overwritten.
                        sink.writeAll(response.body().source());
                        sink.close();
                        callback.complete(null);
                    } else {
                        callback.fail(new Exception(response.message()));
                    }

                } catch (IOException e) {
                    callback.fail(e);
                }

                return null;
            }
        }.executeInParallel();
    }

}
