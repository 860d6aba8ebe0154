package com.garnenex.tmobile.startclaim.resolver;

import com.garnenex.common.cache.ModelCache;
import com.garnenex.protection.controller.PolicyInfoController;
import com.garnenex.protection.model.PolicyInfo;
import com.garnenex.tmobile.startclaim.ui.model.ClaimState;

/**
 *  Receives a {@link PolicyInfo} and resolves which
 *  verification state should be shown: Enabled, Failed or Verifying.
 */
public final class DefaultClaimStateResolver extends ClaimStateResolver {

    private final PolicyInfoController controller;
    private final ModelCache cache;

    /** Creates a new {@link DefaultClaimStateResolver} instance */
    public DefaultClaimStateResolver(PolicyInfoController controller, ModelCache cache) {
        this.controller = controller;
        this.cache = cache;
    }

    /** Receives a {@link PolicyInfo} and resolves what state the system is on */
    @Override
    public final ClaimState.VerificationState resolveState(PolicyInfo claimStatus) {
        ClaimState.VerificationState result;

        boolean hasCarrier = claimStatus.hasCarrier();
        // The name is inverted: this holds true when the controller reports that verification is
        // not due.
        boolean isVerificationDue = !controller.isVerificationDue();

        // A carrier always wins and gives ENABLED. Without one, "not due" gives FAILED and "due"
        // gives VERIFYING.
        if (hasCarrier) result = ClaimState.VerificationState.ENABLED;
        else if(isVerificationDue) result = ClaimState.VerificationState.FAILED;
        else result = ClaimState.VerificationState.VERIFYING;

        return result;
    }
}
