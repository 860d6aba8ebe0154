/*
 * Receives policy events: onPolicyInfo gets a PolicyInfo, and onCleared takes no data.
 */
package com.garnenex.protection.provider;

import com.garnenex.protection.model.PolicyInfo;

public interface PolicyListener {
    void onPolicyInfo(PolicyInfo result);

    void onCleared();
}
