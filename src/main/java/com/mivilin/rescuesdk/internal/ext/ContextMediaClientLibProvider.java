/*
 * Supplies a MediaClientLib made from the stored Context. Every getMediaClientLib call asks
 * MediaClientLibFactory again, since nothing is cached here; CameraStreamingModule binds it under
 * the raw name.
 */
package com.mivilin.rescuesdk.internal.ext;

import android.content.Context;

import com.mivilin.mediaclientlibjava.MediaClientLib;
import com.mivilin.mediaclientlibjava.MediaClientLibFactory;

final class ContextMediaClientLibProvider implements com.mivilin.rescuesdk.internal.MediaClientLibProvider {
    private final Context context;

    private ContextMediaClientLibProvider(Context context) {
        this.context = context;
    }

    public static com.mivilin.rescuesdk.internal.MediaClientLibProvider create(Context context) {
        return new ContextMediaClientLibProvider(context);
    }

    @Override
    public final MediaClientLib getMediaClientLib() {
        return MediaClientLibFactory.create(context);
    }
}
