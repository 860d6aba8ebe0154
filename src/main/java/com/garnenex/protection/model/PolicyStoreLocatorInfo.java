/*
 * Adapts a PolicyInfo to StoreLocatorInfo. Title and summary resources come from the policy's
 * carrier, and the external alert pairs the policy's store locator URL with the carrier's external
 * summary text.
 */
package com.garnenex.protection.model;

import com.garnenex.protection.provider.ExternalAlert;

public final class PolicyStoreLocatorInfo implements StoreLocatorInfo {

    private PolicyInfo policyInfo;

    public PolicyStoreLocatorInfo(PolicyInfo policyInfo) {
        this.policyInfo = policyInfo;
    }

    @Override
    public int getTitleRes() {
        return policyInfo.carrier.getStoreLocatorTitleRes();
    }

    @Override
    public int getSummaryRes() {
        return policyInfo.carrier.getStoreLocatorSummaryRes();
    }

    @Override
    public ExternalAlert getExternalAlert() {
        // Builds a new ExternalAlert on each call; a null storeLocatorUrl makes its getUrl throw.
        return new ExternalAlert(policyInfo.storeLocatorUrl, policyInfo.carrier.getStoreLocatorExternalSummaryRes());
    }
}
