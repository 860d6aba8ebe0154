/*
 * Returns a fixed USCC policy named "Device Protection+" covering mechanical, accidental, lost and
 * theft events. Every other field keeps its PolicyInfo default, and the method never throws.
 */
package com.garnenex.protection.provider;

import com.garnenex.protection.model.Carrier;
import com.garnenex.protection.model.PolicyInfo;

public final class FullCoveragePolicyInfoProvider implements PolicyInfoProvider {

    @Override
    public PolicyInfo getPolicyInfo() throws PolicyInfoProvider.Exception {
        PolicyInfo info = new PolicyInfo();
        info.name = "Device Protection+";
        info.carrier = Carrier.USCC;
        info.coveredEvents = new String[] { "mechanical", "accidental", "lost", "theft" };

        return info;
    }
}
