// Stand-in for Google Play services' SafetyNet attestation call (obfuscated name com.google.android.gms.internal.f.k),
// which no registry here serves. Attestation is done by Google's servers through the Play services
// app; this stand-in has neither, so the call ends with a status saying the API is not available.
package com.google.android.gms.internal.f;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.e;
import com.google.android.gms.safetynet.SafetyNetApi;

public final class k {
    private k() {
    }

    public static e<SafetyNetApi.AttestationResult> a(GoogleApiClient client, byte[] nonce, String apiKey) {
        return client.execute(new e<SafetyNetApi.AttestationResult>() {
            @Override
            protected void run(GoogleApiClient on) {
                final Status status = new Status(Status.API_NOT_CONNECTED, "SafetyNet attestation service not available");
                setResult(new SafetyNetApi.AttestationResult() {
                    @Override
                    public String getJwsResult() {
                        return null;
                    }

                    @Override
                    public Status getStatus() {
                        return status;
                    }
                });
            }
        });
    }
}
