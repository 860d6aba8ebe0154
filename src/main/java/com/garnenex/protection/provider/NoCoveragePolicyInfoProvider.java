/*
 * Returns a fixed BARCLAYS policy named "Handheld Protection Plan" with no covered events. Other
 * fields keep their PolicyInfo defaults, and nothing is thrown.
 */
package com.garnenex.protection.provider;

import com.garnenex.protection.model.Carrier;
import com.garnenex.protection.model.PolicyInfo;

public final class NoCoveragePolicyInfoProvider implements PolicyInfoProvider {

    @Override
    public PolicyInfo getPolicyInfo() throws PolicyInfoProvider.Exception {
        PolicyInfo info = new PolicyInfo();
        info.name = "Handheld Protection Plan";
        info.carrier = Carrier.BARCLAYS;
        info.coveredEvents = new String[0];

        return info;
    }
}
