package com.garnenex.common.provider;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.garnenex.common.util.BugTracker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Both managers may be null, and every query then falls back to false or "unknown" instead of
 * throwing.
 */
class
LegacyMobileNetworkInfoProvider
implements MobileNetworkInfoProvider {

    protected ConnectivityManager connectivityManager;
    protected TelephonyManager telephonyManager;


    LegacyMobileNetworkInfoProvider(ConnectivityManager connectivityMgr, TelephonyManager telephonyMgr)
    {
        connectivityManager = connectivityMgr;
        telephonyManager = telephonyMgr;
    }


    /**
     * Indicates whether or not the device is technically capable
     * of establishing a mobile network connection.
     *
     * @return true if the device is capable of establishing
     * a mobile network connection, false otherwise.
     */
    @Override
    public boolean
    isCapableOfMobileDataConnection()
    {
        boolean isCapableOfMobileDataConnection = false;

        if (connectivityManager != null) {
            try {
                // isNetworkSupported is not public API, so it is reached by reflection. If it is
                // absent or fails, a ready SIM is used as the answer instead.
                Method isMobileDataSupportedMethod = ConnectivityManager.class.getMethod("isNetworkSupported", int.class);
                isMobileDataSupportedMethod.setAccessible(true);
                isCapableOfMobileDataConnection = (Boolean) isMobileDataSupportedMethod.invoke(connectivityManager, ConnectivityManager.TYPE_MOBILE);
            }
            catch (NoSuchMethodException ex) {
                BugTracker.report("Error reflecting to determine if mobile data is supported", ex);
                isCapableOfMobileDataConnection = isSimReady();
            }
            catch (IllegalAccessException ex) {
                BugTracker.report("Error reflecting to determine if mobile data is supported", ex);
                isCapableOfMobileDataConnection = isSimReady();
            }
            catch (InvocationTargetException ex) {
                BugTracker.report("Error reflecting to determine if mobile data is supported", ex);
                isCapableOfMobileDataConnection = isSimReady();
            }
        }

        return isCapableOfMobileDataConnection;
    }


    /**
     * Convenience function to determine if a SIM is installed, it's
     * operational, and ready to be used.
     *
     * @return false if there is no SIM card installed, or it's not
     * ready to be used for some reason. true if the SIM is
     * operational and ready to use.
     */
    private boolean isSimReady()
    {
        return (telephonyManager != null &&
                telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY
        );
    }


    /**
     * Convenience method to indicate if the user has enabled mobile data
     * for the device.
     *
     * @return true if the user has enabled mobile data for this device,
     * false if the user has disabled mobile data for this device.
     */
    @Override
    public boolean
    isMobileDataEnabled()
    {
        boolean isMobileDataEnabled = false;

        if (connectivityManager != null) {
            try {
                // getDeclaredMethod only finds methods declared on ConnectivityManager itself. If
                // the call fails, the answer falls back to whether a mobile network is up, which
                // is a different question from whether the user's switch is on.
                Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
                method.setAccessible(true);
                isMobileDataEnabled = (Boolean) method.invoke(connectivityManager);
            }
            catch (NoSuchMethodException ex) {
                BugTracker.report("Error reflecting to determine if mobile data is enabled", ex);
                // Dispatches through the override, so on API 23 and up this uses the
                // network-enumerating check.
                isMobileDataEnabled = isMobileNetworkEnabled();
            }
            catch (IllegalAccessException ex) {
                BugTracker.report("Error reflecting to determine if mobile data is enabled", ex);
                isMobileDataEnabled = isMobileNetworkEnabled();
            }
            catch (InvocationTargetException ex) {
                BugTracker.report("Error reflecting to determine if mobile data is enabled", ex);
                isMobileDataEnabled = isMobileNetworkEnabled();
            }
        }

        return isMobileDataEnabled;
    }


    /**
     * This behaves differently than isMobileDataEnabled(), which asks the connectivity
     * service if the user has switched data on/off manually. This method simply indicates
     * if a mobile or WiMAX network is available and connected or connecting.
     *
     * @return true if a mobile or WiMAX network is available and connected or
     * connecting, false otherwise.
     */
    @Override
    public boolean
    isMobileNetworkEnabled()
    {
        if (connectivityManager != null) {

            NetworkInfo gsmNetInfo  = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wimaxNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

            return (isNetworkInfoActive(gsmNetInfo) || isNetworkInfoActive(wimaxNetInfo));
        } else {
            return false;
        }
    }


    private static boolean
    isNetworkInfoActive(NetworkInfo info)
    {
        // A network counts as active only if it is available and also connected or connecting.
        return (info != null && info.isAvailable() && info.isConnectedOrConnecting());
    }


    /**
     * Convenience method to determine the type of mobile network connection that
     * is currently utilized (if applicable).
     *
     * @return A string value corresponding to types of mobile networks. Values
     * include:
     *
     * "unknown" : There is no active network, or the mobile network type
     *             is unknown.
     * "wimax"   : The active network is WiMAX.
     * "gprs"    : The network type is GPRS.
     * "edge"    : The network type is EDGE.
     * "umts"    : The network type is UMTS.
     * "hspa"    : The network type is HSPA.
     * "hspa+"   : The network type is HSPA+.
     * "hsdpa"   : The network type is HSDPA.
     * "hsupa"   : The network type is HSUPA.
     * "cdma"    : The network type is CDMA.
     * "evdoa"   : The network type is EVDO Rev A.
     * "evdo0"   : The network type is EVDO Rev 0.
     * "evdob"   : The network type is EVDO Rev B
     * "1xrtt"   : The network type is 1xRTT.
     * "iden"    : The network type is IDEN.
     * "lte"     : The network type is LTE.
     * "ehrpd"   : The network type is EHRPD.
     */
    @Override
    public String
    getActiveMobileNetworkType()
    {
        if (connectivityManager != null && telephonyManager != null) {

        	NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        	if (activeNetworkInfo != null) {
        		// The WiMAX check comes before the telephony lookup because the telephony network
        		// type would not describe a WiMAX link.
        		if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIMAX)
        			return "wimax";

        		// The telephony network type is reported whenever there is any active network,
        		// even Wi-Fi. Types with no case below fall through to "unknown".
        		switch (telephonyManager.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    	return "gprs";
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    	return "edge";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    	return "umts";
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    	return "cdma";
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    	return "evdo0";
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    	return "evdoa";
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    	return "1xrtt";
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    	return "hsdpa";
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    	return "hsupa";
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    	return "hspa";
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    	return "evdob";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    	return "lte";
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    	return "ehrpd";
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    	return "hspa+";
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    	return "iden";
                }
            }

            return "unknown";

        } else {
            return "unknown";
        }
    }

}
