// Stand-in for Google Play services' HintRequest (com.google.android.gms.auth.api.credentials), which no registry here
// serves: what the hint picker offers.
package com.google.android.gms.auth.api.credentials;

public final class HintRequest {
    public final boolean phoneNumberIdentifierSupported;

    private HintRequest(boolean phoneNumberIdentifierSupported) {
        this.phoneNumberIdentifierSupported = phoneNumberIdentifierSupported;
    }

    public static final class Builder {
        private boolean phoneNumber;

        public Builder() {
        }

        /** Offer phone numbers. */
        public Builder setPhoneNumberIdentifierSupported(boolean supported) {
            phoneNumber = supported;
            return this;
        }

        public HintRequest build() {
            return new HintRequest(phoneNumber);
        }
    }
}
