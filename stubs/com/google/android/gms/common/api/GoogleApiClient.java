// Stand-in for Google Play services' GoogleApiClient (com.google.android.gms.common.api), which no registry here serves,
// under its plain name: the client of d with the builder and listener names the callers use.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient extends d {

    GoogleApiClient(Context context, List<com.google.android.gms.common.api.a_2<?>> apis, List<d.b> callbacks, List<d.c> listeners) {
        super(context, apis, callbacks, listeners);
    }

    public interface ConnectionCallbacks extends d.b {
    }

    public interface OnConnectionFailedListener extends d.c {
    }

    public static class Builder {
        private final Context context;
        private final List<com.google.android.gms.common.api.a_2<?>> apis = new ArrayList<>();
        private final List<d.b> callbacks = new ArrayList<>();
        private final List<d.c> listeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(com.google.android.gms.common.api.a_2<?> api) {
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            listeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, apis, callbacks, listeners);
        }
    }
}
