// Stand-in for Google Play services' SafetyNetApi (obfuscated name com.google.android.gms.safetynet.b), which no
// registry here serves: the attestation result and the response that carries it.
package com.google.android.gms.safetynet;

import com.google.android.gms.common.api.Response;
import com.google.android.gms.common.api.h;

public interface b {

    /** The attestation: its signed statement (JWS). */
    interface AttestationResult extends h {
        String getJwsResult();
    }

    /** AttestationResponse. */
    class a_2 extends Response<AttestationResult> {
        public a_2() {
        }

        /** The signed statement. */
        public String b() {
            return getResult().getJwsResult();
        }
    }
}
