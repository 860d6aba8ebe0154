/*
 * Abstract policy store whose factory builds PolicyStoreImpl from the context's shared model cache
 * and a policy-info controller created from the same context. Callers reach cache eviction and
 * status mapping only through the two abstract methods.
 */
package com.garnenex.tmobile.policy.data;

import android.content.Context;

import com.garnenex.common.cache.ModelCache;
import com.garnenex.protection.controller.PolicyInfoController;
import com.garnenex.protection.model.PolicyInfo;
import com.garnenex.tmobile.policy.ui.model.PolicyViewState;

public abstract class PolicyStore {
	public static PolicyStore create(Context context) {
		// getInstance takes the context, so stores built from the same context share one cache.
		ModelCache modelCache = ModelCache.getInstance(context);
		PolicyInfoController protectionController = PolicyInfoController.create(context);
		return new PolicyStoreImpl(protectionController, modelCache);
	}

	public abstract void clearCache();

	public abstract PolicyViewState.Status getStatus(PolicyInfo policyInfo);
}
