/*
 * Immutable event pairing a PolicyInfo with its verification state and the selection flag held by
 * OverflowTabEvent.
 */
package com.garnenex.tmobile.startclaim.ui.model;

import com.garnenex.protection.model.PolicyInfo;
import com.garnenex.tmobile.shared.model.OverflowTabEvent;

public final class ClaimState extends OverflowTabEvent {

    public enum VerificationState {

        VERIFYING, ENABLED, FAILED
    }

    public final PolicyInfo claim;
    public final VerificationState state;

    public ClaimState(boolean isSelected, PolicyInfo claim, VerificationState state) {
        super(isSelected);
        this.claim = claim;
        this.state = state;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof ClaimState) {
            ClaimState other = (ClaimState) o;
            // Two ClaimState objects match only when the superclass data, the claim and the enum
            // state all match.
            return super.equals(other) &&
                    this.claim.equals(other.claim) &&
                    this.state == other.state;
        } else return this.claim.equals(o) && super.equals(o);
    }

    @Override
    public final int hashCode() {
        // Mixes the superclass hash, claim and state by multiplying by 31, covering the same
        // fields equals compares between ClaimState objects.
        int result = super.hashCode();
        result = result * 31 + claim.hashCode();
        result = result * 31 + state.hashCode();
        return result;
    }
}
