// Stand-in for Google Play services' Api (obfuscated name com.google.android.gms.common.api.a_2), which no registry
// here serves: an API by name, with the builder of its client and the client's key.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

public final class a_2<O> {
    private final String name;
    private final a_3<?, O> builder;
    private final g<?> key;

    public <C extends f> a_2(String name, a_3<C, O> builder, g<C> key) {
        this.name = name;
        this.builder = builder;
        this.key = key;
    }

    a_3<?, O> builder() {
        return builder;
    }

    @Override
    public String toString() {
        return name;
    }

    /** Builds the client of an API. */
    public abstract static class a_3<T extends f, O> {
        public abstract T a(Context context, Looper looper, com.google.android.gms.common.internal.d settings, O options,
                GoogleApiClient.ConnectionCallbacks connectedListener, GoogleApiClient.OnConnectionFailedListener connectionFailedListener);
    }

    /** The key an API's client is kept under. */
    public static final class g<C extends f> {
        public g() {
        }
    }

    /** Any client a call can run on. */
    public interface b {
    }

    /** A client that connects, to a service or to what stands in for it here. */
    public interface f extends b {
        /** Starts connecting; the client tells the owner when its state changes. */
        void connect(GoogleApiClient owner);

        void disconnect();

        boolean isConnected();

        /** Whether connecting has failed for good. */
        boolean hasFailed();
    }
}
