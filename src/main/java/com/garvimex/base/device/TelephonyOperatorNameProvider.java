/*
 * Supplies the network operator name from a TelephonyManager passed in at construction.
 */
package com.garvimex.base.device;

import android.telephony.TelephonyManager;

import com.garnenex.common.util.Maybe;

public final class TelephonyOperatorNameProvider implements OperatorNameProvider {

    private TelephonyManager telephonyManager;

    public TelephonyOperatorNameProvider(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    @Override
    public final Maybe<String> getOperatorName() {
        // A null manager yields an empty Maybe instead of failing; otherwise whatever name the
        // framework returns is wrapped.
        if (telephonyManager != null) {
            return Maybe.just(telephonyManager.getNetworkOperatorName());
        }

        return Maybe.nothing();
    }
}
