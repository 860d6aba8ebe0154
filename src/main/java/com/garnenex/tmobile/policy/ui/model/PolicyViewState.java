/*
 * Immutable tab event that adds a policy and its status to the inherited visibility flag, for the
 * policy presenter to send to its view. equals and hashCode fold in both added fields on top of
 * the superclass result.
 */
package com.garnenex.tmobile.policy.ui.model;

import com.garnenex.protection.model.PolicyInfo;
import com.garnenex.tmobile.shared.model.OverflowTabEvent;

public final class PolicyViewState extends OverflowTabEvent {

	public final PolicyInfo policyInfo;

	public final Status status;

	public PolicyViewState(boolean visible, PolicyInfo policyInfo, Status status) {
		super(visible);
		this.policyInfo = policyInfo;
		this.status = status;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (o instanceof PolicyViewState) {
			PolicyViewState that = (PolicyViewState) o;
			// Equal only when visibility, policy and status all match; the status enum is compared
			// by identity.
			return super.equals(that) && policyInfo.equals(that.policyInfo) && status == that.status;
		} else {
			return policyInfo.equals(o) && super.equals(o);
		}
	}

	@Override
	public final int hashCode() {
		// Each step multiplies by 31 before adding, so the order of the fields changes the hash.
		// policyInfo and status must be non-null here.
		int result = super.hashCode();
		result = 31 * result + policyInfo.hashCode();
		result = 31 * result + status.hashCode();
		return result;
	}

	public enum Status {
		VERIFYING, ENABLED, FAILED,
	}
}
