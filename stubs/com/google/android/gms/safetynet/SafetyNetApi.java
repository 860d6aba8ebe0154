// Stand-in for Google Play services' SafetyNetApi (com.google.android.gms.safetynet), which no registry here serves:
// the attestation result and the response that carries it.
package com.google.android.gms.safetynet;

import com.google.android.gms.common.api.Response;
import com.google.android.gms.common.api.h;

public interface SafetyNetApi {

    /** The attestation: its signed statement (JWS). */
    interface AttestationResult extends h {
        String getJwsResult();
    }

    class AttestationResponse extends Response<AttestationResult> {
        public AttestationResponse() {
        }

        /** The signed statement. */
        public String getJwsResult() {
            return getResult().getJwsResult();
        }
    }
}
