/*
 * Abstract base for calls whose a(Status) hands back the given Status itself as the h result, with
 * no other result object built.
 */
package com.google.android.gms.common.internal.a;

import com.google.android.gms.common.api.Status;

abstract class i extends h {
    public i(com.google.android.gms.common.api.GoogleApiClient client) {
        super(client);
    }

    @Override
    public final com.google.android.gms.common.api.h a(Status status) {
        return status;
    }
}
