/*
 * On API 23 and up, replaces the legacy mobile-network check by scanning every network the
 * connectivity service knows, instead of querying one network per type. The other checks are
 * inherited and use the same two managers.
 */
package com.garnenex.common.provider;

import android.annotation.TargetApi;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

final class
MarshmallowMobileNetworkInfoProvider
extends LegacyMobileNetworkInfoProvider {

    MarshmallowMobileNetworkInfoProvider(ConnectivityManager connectivityMgr, TelephonyManager telephonyMgr)
    {
        super(connectivityMgr, telephonyMgr);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public final boolean isMobileNetworkEnabled() {

        boolean mobileNetworkEnabled = false;


        if (connectivityManager != null) {

            boolean mobileNetworkUp;
            boolean isMobileNetworkType;

            // A network counts only when its type is mobile or WiMAX and it is available and
            // connected or connecting. Networks whose info is null are skipped.
            for (Network candidateNetwork : connectivityManager.getAllNetworks()) {

                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(candidateNetwork);

                if (networkInfo != null) {

                    isMobileNetworkType = (
                        networkInfo.getType() == ConnectivityManager.TYPE_MOBILE ||
                        networkInfo.getType() == ConnectivityManager.TYPE_WIMAX
                    );

                    mobileNetworkUp =
                        (networkInfo.isAvailable() && networkInfo.isConnectedOrConnecting());

                    if (isMobileNetworkType && mobileNetworkUp) {
                        // The first match settles the result, so the loop stops there. With a null
                        // manager or no match, the result stays false.
                        mobileNetworkEnabled |= true;
                        break;
                    }
                }
            }
        }

        return mobileNetworkEnabled;
    }

}
