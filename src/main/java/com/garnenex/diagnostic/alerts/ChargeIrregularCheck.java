/*
 * Health finding for irregular charging, based on CodedAlert with the rapid power alert code; it
 * has a public constructor and no feature gate.
 */
package com.garnenex.diagnostic.alerts;

import android.content.Context;

import com.garnenex.diagnostic.alerts.DrawingTargetProvider.Finding;
import com.garvimex.alerts.AlertCode;

public final class ChargeIrregularCheck extends CodedAlert {
    public ChargeIrregularCheck(Context context) {
        super(context, Finding.CheckType.CHARGE_IRREGULAR, Finding.Category.HEALTH, AlertCode.RAPID_POWER);
    }
}
