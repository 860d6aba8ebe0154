package com.garnenex.base.helper;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.garnenex.common.util.StringUtils;

public final class OperatorNameHelper {
    /**
     * Reads the network operator name from the phone service and passes it through
     * StringUtils.sanitize.
     */
    public static String currentOperatorName(Context context) {
        return StringUtils.sanitize(((TelephonyManager) context.getSystemService("phone")).getNetworkOperatorName());
    }
}
