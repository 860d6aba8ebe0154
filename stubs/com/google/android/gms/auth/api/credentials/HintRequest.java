// Stand-in for Google Play services' HintRequest (com.google.android.gms.auth.api.credentials), which no registry here
// serves: what the hint picker offers.
package com.google.android.gms.auth.api.credentials;

public final class HintRequest {
    public final boolean phoneNumberIdentifierSupported;

    private HintRequest(boolean phoneNumberIdentifierSupported) {
        this.phoneNumberIdentifierSupported = phoneNumberIdentifierSupported;
    }

    /** Builder. */
    public static final class a_2 {
        private boolean phoneNumber;

        public a_2() {
        }

        /** Offer phone numbers. */
        public a_2 a(boolean supported) {
            phoneNumber = supported;
            return this;
        }

        public HintRequest a() {
            return new HintRequest(phoneNumber);
        }
    }
}
