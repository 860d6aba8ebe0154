/*
 * Concrete policy store that evicts the cached policy entry and maps a policy to a view status.
 * The status comes from the policy's carrier flag and the controller's verification-due flag.
 */
package com.garnenex.tmobile.policy.data;

import com.garnenex.common.cache.ModelCache;
import com.garnenex.protection.controller.PolicyInfoController;
import com.garnenex.protection.model.PolicyInfo;
import com.garnenex.tmobile.policy.ui.model.PolicyViewState;

public final class PolicyStoreImpl extends PolicyStore {

	private final PolicyInfoController protectionController;
	private final ModelCache modelCache;

	public PolicyStoreImpl(PolicyInfoController protectionController, ModelCache modelCache) {
		this.protectionController = protectionController;
		this.modelCache = modelCache;
	}

	@Override
	public final void clearCache() {
		// Only the "device_policy_info" entry is evicted; other cached models stay.
		modelCache.evict("device_policy_info");
	}

	@Override
	public final PolicyViewState.Status getStatus(PolicyInfo policyInfo) {
		boolean active = policyInfo.hasCarrier();
		// The controller is queried even when the carrier check already decides ENABLED. Example:
		// with no carrier and verification due, verifying is false, so the result is VERIFYING.
		boolean verifying = !protectionController.isVerificationDue();

		// Enabled when active; otherwise failed unless a verification is still due.
		return active ? PolicyViewState.Status.ENABLED
			: verifying ? PolicyViewState.Status.FAILED : PolicyViewState.Status.VERIFYING;
	}
}
