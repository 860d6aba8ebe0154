package com.garnenex.common.api.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

/**
 * Where HTTP and image caches live, and whether the network can be reached to refresh them.
 */
public final class CacheDataProvider {

    private final Context context;

    private CacheDataProvider(Context context) {
        this.context = context;
    }

    public static CacheDataProvider fromContext(Context context) {
        return new CacheDataProvider(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /**
     * The app's cache folder, or null when the system gives none.
     */
    public File cacheBaseDir() {
        return context.getCacheDir();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
