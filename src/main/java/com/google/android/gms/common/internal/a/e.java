/*
 * a(client) queues an f call on the client through execute and returns what execute returns.
 */
package com.google.android.gms.common.internal.a;

import com.google.android.gms.common.api.Status;

public final class e implements d {
    @Override
    public final com.google.android.gms.common.api.e<Status> a(com.google.android.gms.common.api.GoogleApiClient client) {
        return client.execute(new f(client));
    }
}
