package com.mivilin.rescuesdk.internal;

import java.io.IOException;

/**
 * Triggers the download of the named resource, ignoring I/O errors.
 */
final class DeferredSave {

    private final String name;
    private final HttpFetcher store;

    public DeferredSave(String name, HttpFetcher store) {
        this.name = name;
        this.store = store;
    }

    /**
     * Download failures are silently dropped and the downloaded bytes are discarded.
     */
    public final void execute() {
        try {
            store.downloadBytes(name);
        } catch (IOException ignored) {
        }
    }
}
