package com.garnenex.base.ui.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * Loads images from the web into image views, keeping the downloaded files in a cache folder of
 * its own (named by the subclass) under the app's cache directory.
 */
public class ImageLoader {
    private static final long CACHE_SIZE = 10L * 1024 * 1024;

    private final Picasso picasso;

    protected ImageLoader(Context context, String cacheName) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final File folder = new File(appContext.getCacheDir(), cacheName);
        final OkHttpClient client = new OkHttpClient.Builder().cache(new Cache(folder, CACHE_SIZE)).build();
        picasso = new Picasso.Builder(appContext).downloader(new CachingDownloader(client)).build();
    }

    /**
     * @param url      the image's address; an empty one leaves the view as it is
     * @param fit      whether the image is scaled down to the view's size
     * @param callback told when the image is shown or could not be loaded; may be null
     */
    public void loadImage(String url, ImageView view, boolean fit, Callback callback) {
        if (url == null || url.isEmpty()) {
            return;
        }
        RequestCreator request = picasso.load(url);
        if (fit) {
            request = request.fit().centerInside();
        }
        request.into(view, callback);
    }

    /**
     * Fetches through OkHttp, answering from the cache folder when the policy asks for it.
     */
    private static final class CachingDownloader implements Downloader {
        private final OkHttpClient client;

        CachingDownloader(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public Response load(Uri uri, int networkPolicy) throws IOException {
            final Request.Builder builder = new Request.Builder().url(uri.toString());
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                builder.cacheControl(CacheControl.FORCE_CACHE);
            } else if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)
                    || !NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                builder.cacheControl(CacheControl.FORCE_NETWORK);
            }
            final okhttp3.Response response = client.newCall(builder.build()).execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new ResponseException(response.code() + " " + response.message(), networkPolicy, response.code());
            }
            final ResponseBody body = response.body();
            return new Response(body.byteStream(), response.cacheResponse() != null, body.contentLength());
        }

        @Override
        public void shutdown() {
            final Cache cache = client.cache();
            if (cache != null) {
                try {
                    cache.close();
                } catch (IOException ignored) {
                    // the cache is closed anyway
                }
            }
        }
    }
}
