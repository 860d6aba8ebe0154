/*
 * Treats any call state other than idle, such as ringing or an active call, as being in a call,
 * using the system TelephonyManager.
 */
package com.mivilin.rescuesdk.internal;

import android.telephony.TelephonyManager;

import com.google.inject.Inject;

public class TelephonyCallStateChecker implements CallStateChecker {

    private TelephonyManager telephonyManager;

    @Inject
    public TelephonyCallStateChecker(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    @Override
    public boolean isInCall() {
        return telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }
}
