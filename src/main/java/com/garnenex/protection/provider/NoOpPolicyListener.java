/*
 * PolicyListener whose callbacks do nothing, usable wherever a listener is required but its events
 * can be ignored.
 */
package com.garnenex.protection.provider;

import com.garnenex.protection.model.PolicyInfo;

public final class NoOpPolicyListener implements PolicyListener {

    @Override
    public void onPolicyInfo(PolicyInfo policyInfo) {}

    @Override
    public void onCleared() {}
}
