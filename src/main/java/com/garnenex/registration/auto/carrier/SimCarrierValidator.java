/*
 * Checks the SIM operator reported by PhoneInfo against one fixed carrier identity.
 */
package com.garnenex.registration.auto.carrier;

import com.garnenex.base.device.PhoneInfo;
import com.garnenex.common.util.Maybe;

public final class SimCarrierValidator implements CarrierValidator {
    private PhoneInfo simInfo;

    public SimCarrierValidator(PhoneInfo simInfo) {
        this.simInfo = simInfo;
    }

    // The SIM must match the supported MCC, MNC and group identifier level 1.
    @Override
    public final boolean isAllowedCarrier() {
        Maybe<String> mcc = this.simInfo.getSimOperatorMcc();
        Maybe<String> mnc = this.simInfo.getSimOperatorMnc();
        Maybe<String> groupId = this.simInfo.getGroupIdLevel1();
        // All three values must be present, so any absent value gives false; hasValue is tested
        // before each getValue. The comparisons ignore case, so a lowercase group identifier still
        // matches.
        boolean allowed = mcc.hasValue() && mcc.getValue().equalsIgnoreCase("311") && mnc.hasValue() && mnc.getValue().equalsIgnoreCase("480") && groupId.hasValue() && groupId.getValue().equalsIgnoreCase("BA01450000000000");
        return allowed;
    }
}
