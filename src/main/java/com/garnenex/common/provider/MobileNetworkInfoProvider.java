/*
 * Describes the mobile data checks and builds the implementation for the running API level. It
 * passes that implementation the connectivity and telephony system services fetched from the
 * application context.
 */
package com.garnenex.common.provider;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public interface MobileNetworkInfoProvider {

    boolean isCapableOfMobileDataConnection();
    boolean isMobileDataEnabled();
    boolean isMobileNetworkEnabled();
    String  getActiveMobileNetworkType();


    class Factory {

        private Factory()
        {}


        public static MobileNetworkInfoProvider create(Context context)
        {
            // Taking the application context means the provider keeps no reference to a
            // shorter-lived context such as an Activity.
            final Context appContext = context.getApplicationContext();

            final ConnectivityManager connectivityMgr =
                    (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            final TelephonyManager telephonyMgr =
                    (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);


            // API 23 and up scans all networks for the mobile check, while older versions query by
            // network type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return new MarshmallowMobileNetworkInfoProvider(
                        connectivityMgr,
                        telephonyMgr
                );
            }

            return new LegacyMobileNetworkInfoProvider(
                    connectivityMgr,
                    telephonyMgr
            );
        }
    }
}
