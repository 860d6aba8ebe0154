/*
 * Abstract contract mapping a PolicyInfo to the verification state the claim screen shows.
 */
package com.garnenex.tmobile.startclaim.resolver;

import com.garnenex.protection.model.PolicyInfo;
import com.garnenex.tmobile.startclaim.ui.model.ClaimState;

public abstract class ClaimStateResolver {

    public abstract ClaimState.VerificationState resolveState(PolicyInfo policyInfo);
}
