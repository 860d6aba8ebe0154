/*
 * Answers verification feature questions from a ClientFeatureStore. One master flag gates the
 * whole SMS verification feature, and each sub-feature is on only when both the master flag and
 * its own flag are enabled.
 */
package com.garnenex.verify.flags;

import com.garnenex.base.data.contract.ClientFeatureStore;

public final class RemoteVerificationFeatures implements VerificationFeatures {

    private static final String FEATURE_ID = "sms_verification";
    /**
     * Each sub-feature key is the master key plus a suffix; for example, REGISTRATION_FEATURE_ID
     * is "sms_verification.registration".
     */
    private static final String REGISTRATION_FEATURE_ID = FEATURE_ID + ".registration";
    private static final String UPDATE_FEATURE_ID = FEATURE_ID + ".update";
    private static final String NATIVE_CLAIMS_FEATURE_ID = FEATURE_ID + ".native_claims";

    private ClientFeatureStore featureFlags;

    public RemoteVerificationFeatures(ClientFeatureStore featureFlags) {
        this.featureFlags = featureFlags;
    }

    @Override
    public boolean isSmsVerificationEnabled() {
        return featureFlags.isEnabled(FEATURE_ID);
    }

    @Override
    public boolean isRegistrationVerificationEnabled() {
        // The && short-circuits, so when the master flag is off the sub-feature flag is not
        // queried at all; the update and native claims checks below work the same way.
        return isSmsVerificationEnabled() && featureFlags.isEnabled(REGISTRATION_FEATURE_ID);
    }

    @Override
    public boolean isUpdateVerificationEnabled() {
        return isSmsVerificationEnabled() && featureFlags.isEnabled(UPDATE_FEATURE_ID);
    }

    @Override
    public boolean isNativeClaimsVerificationEnabled() {
        return isSmsVerificationEnabled() && featureFlags.isEnabled(NATIVE_CLAIMS_FEATURE_ID);
    }

}
