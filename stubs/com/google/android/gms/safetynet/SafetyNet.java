// Stand-in for Google Play services' SafetyNet (com.google.android.gms.safetynet), which no registry here serves: the
// SafetyNet API, whose service lives in the Play services app.
package com.google.android.gms.safetynet;

import android.content.Context;

import com.google.android.gms.common.api.internal.PlayServicesClient;

public final class SafetyNet {
    static final com.google.android.gms.common.api.a_2<Object> API = new com.google.android.gms.common.api.a_2<>(
            "SafetyNet.API", PlayServicesClient.builder(), new com.google.android.gms.common.api.a_2.g<PlayServicesClient>());

    private SafetyNet() {
    }

    public static SafetyNetClient getClient(Context context) {
        return new SafetyNetClient(context);
    }
}
