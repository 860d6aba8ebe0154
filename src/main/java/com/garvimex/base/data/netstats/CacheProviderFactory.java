/*
 * CacheProvider whose cache lives in netstats.bin under the app's private files directory. The
 * constructor is private, so instances come from fromContext, which only builds the path; each
 * openCache call passes that path to CacheSession.open.
 */
package com.garvimex.base.data.netstats;

import android.content.Context;

import com.garvimex.base.data.usage.hash.CacheSession;
import com.garvimex.base.data.usage.source.CacheProvider;

import java.io.File;
import java.io.IOException;

/**
 * CacheProvider backed by netstats.bin in the app's files directory
 */

public final class CacheProviderFactory implements CacheProvider {
    public final File file;

    private CacheProviderFactory(File file) {this.file = file;}

    public static CacheProviderFactory fromContext(Context context) {
        File file = new File(context.getFilesDir(), "netstats.bin");

        return new CacheProviderFactory(file);
    }

    @Override
    public final CacheSession openCache() throws IOException {
        return CacheSession.open(file);
    }
}
