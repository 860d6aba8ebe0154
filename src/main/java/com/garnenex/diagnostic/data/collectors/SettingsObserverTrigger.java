/*
 * Base for triggers that call back whenever one of the subclass's content URIs changes. On start,
 * one content observer is registered for every URI, and on stop a single unregister removes it
 * from all of them.
 */
package com.garnenex.diagnostic.data.collectors;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.garnenex.common.util.Callback;

public abstract class SettingsObserverTrigger extends CallbackReceiver {
    private ContentObserver observer;
    private ContentResolver resolver;

    public SettingsObserverTrigger(ContentResolver resolver, Callback<Void> callback) {
        super(callback);

        // The Handler takes the looper of the thread running this constructor, so that thread must
        // have one, and change notifications are delivered on it.
        this.observer = new ContentObserver(new Handler()) {
            @Override
            public final void onChange(boolean selfChange) {
                // The one-argument form forwards to the two-argument one, so either path completes
                // the callback exactly once.
                this.onChange(selfChange, null);
            }

            @Override
            public final void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange);
                SettingsObserverTrigger.this.callback.complete(null);
            }
        };

        this.resolver = resolver;
    }

    @Override
    public final void start() {
        Uri[] uris = this.getUris();
        for (Uri uri : uris) {
            this.resolver.registerContentObserver(uri, true, this.observer);
        }
    }

    @Override
    public final void stop() {
        this.resolver.unregisterContentObserver(this.observer);
    }

    protected abstract Uri[] getUris();
}
