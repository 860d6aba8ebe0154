/*
 * Builds a WifiNetwork describing the active connection from ConnectivityManager: its type, a
 * subtype name, and a name taken from the Wi-Fi SSID or the mobile operator. getNetworkState keeps
 * the WifiInfo it read in a field, and getScanCapabilities depends on it. Capabilities can
 * therefore be found only after getNetworkState has seen a Wi-Fi connection while location
 * permission was held. Both Wi-Fi reads go through WifiConnectivityChecker and are skipped without
 * coarse location permission.
 */
package com.garvimex.base.data.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;
import com.garvimex.base.data.model.WifiNetwork;
import com.garvimex.base.device.OperatorNameProvider;
import com.garvimex.base.device.TelephonyOperatorNameProvider;
import com.garvimex.base.device.WifiConnectivityChecker;

import java.util.List;

/**
 * Helper class for some commonly requested information regarding current internet connection.
 * The wifi SSID is filled in only if the user has granted permission
 * for this application to access location. {@link WifiNetwork}
 */
public class NetworkStateReader {
    private final static LogHelper log = new LogHelper(NetworkStateReader.class.getSimpleName());
    /**
     * Holds the last Wi-Fi connection info read by getNetworkState. Only the Wi-Fi branch assigns
     * it, so it keeps its earlier value when a later call sees a non-Wi-Fi connection.
     */
    private WifiInfo wifiInfo;
    private Context context;
    private NetworkInfo networkInfo;
    private final OperatorNameProvider telephony;
    private final WifiConnectivityChecker wifiPermission;

    public NetworkStateReader(Context context) {
        this.context = context;
        this.wifiPermission = new WifiConnectivityChecker(context);
        this.telephony = new TelephonyOperatorNameProvider((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
    }

    /**
     * Returns the filled NetworkState for the current connection.
     * Empty or partially filled depending on the connection type and runtime permissions.
     *
     * @return filled network state
     */
    public final WifiNetwork getNetworkState() {
        // Starts as NONE, which is what callers get when the connectivity service or the active
        // network is missing.
        WifiNetwork result = new WifiNetwork(WifiNetwork.ConnectionType.NONE);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        result.type = WifiNetwork.ConnectionType.WIFI;
                        // Wi-Fi uses a fixed subtype label, while the other types take
                        // NetworkInfo's subtype name.
                        result.subtypeName = "Wi-Fi";
                        // Connection info is read only when coarse location permission is held;
                        // otherwise the Maybe is empty.
                        Maybe<WifiInfo> connectionInfo = wifiPermission.hasPermissionForWifi("android.permission.ACCESS_COARSE_LOCATION")
                                ? Maybe.just(wifiPermission.wifiManager.getConnectionInfo()) : Maybe.nothing();
                        wifiInfo = connectionInfo.getValue();
                        if (wifiInfo != null) {
                            // The platform reports the SSID wrapped in double quotes; removing
                            // every quote turns "Home" into Home.
                            result.name = wifiInfo.getSSID().replace("\"", "");
                        }
                        break;

                    case ConnectivityManager.TYPE_ETHERNET:
                        result.type = WifiNetwork.ConnectionType.ETHERNET;
                        result.subtypeName = networkInfo.getSubtypeName();
                        break;

                    case ConnectivityManager.TYPE_BLUETOOTH:
                        result.type = WifiNetwork.ConnectionType.BLUETOOTH;
                        result.subtypeName = networkInfo.getSubtypeName();
                        break;

                    // All mobile variants and WiMAX are reported as MOBILE and named after the
                    // network operator.
                    case ConnectivityManager.TYPE_MOBILE:
                    case ConnectivityManager.TYPE_MOBILE_MMS:
                    case ConnectivityManager.TYPE_MOBILE_SUPL:
                    case ConnectivityManager.TYPE_MOBILE_DUN:
                    case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    case ConnectivityManager.TYPE_WIMAX:
                        result.type = WifiNetwork.ConnectionType.MOBILE;
                        result.subtypeName = networkInfo.getSubtypeName();
                        fillNetworkName(result);
                        break;

                    case ConnectivityManager.TYPE_DUMMY:
                        result.type = WifiNetwork.ConnectionType.DUMMY;
                        result.subtypeName = networkInfo.getSubtypeName();
                        break;

                    case ConnectivityManager.TYPE_VPN:
                        result.type = WifiNetwork.ConnectionType.VPN;
                        result.subtypeName = networkInfo.getSubtypeName();
                        break;

                    // Unrecognised types become OTHER but still get the operator name, like mobile
                    // connections.
                    default:
                        result.type = WifiNetwork.ConnectionType.OTHER;
                        result.subtypeName = networkInfo.getSubtypeName();
                        fillNetworkName(result);
                }
            }
        }
        return result;
    }

    /**
     * {@link TelephonyManager} network operator name
     *
     * @param networkState where the name should be set
     */
    private void fillNetworkName(WifiNetwork networkState) {
        // The name is overwritten only by a non-empty operator name; otherwise it keeps its
        // current value.
        Maybe<String> networkOperatorName = telephony.getOperatorName();
        if (StringUtils.notEmpty(networkOperatorName.getValue())) {
            networkState.name = networkOperatorName.getValue();
        }
    }

    /**
     * Capabilities of the currently connected network access point. For wifi only.
     *
     * @param networkState current network state
     * @return access point capabilities or null
     */
    public final String getScanCapabilities(WifiNetwork networkState) {
        Maybe<List<ScanResult>> scanResults;
        // Scan results need the same coarse location permission as the connection info.
        if (wifiPermission.hasPermissionForWifi("android.permission.ACCESS_COARSE_LOCATION")) {
            scanResults = Maybe.just(wifiPermission.wifiManager.getScanResults());
        } else {
            scanResults = Maybe.nothing();
        }
        // Only Wi-Fi states are matched, and only when an earlier getNetworkState call kept a
        // WifiInfo.
        if (networkState.type == WifiNetwork.ConnectionType.WIFI && wifiInfo != null && scanResults.hasValue()) {
            String bssid = wifiInfo.getBSSID();
            for (ScanResult scanResult : scanResults.getValue()) {
                // Returns the first scan result whose BSSID matches the connected access point or
                // whose SSID equals the quote-stripped network name. Another access point sharing
                // that SSID can be picked if it comes first in the list.
                if (scanResult.BSSID.equals(bssid) || scanResult.SSID.equals(networkState.name)) {
                    return scanResult.capabilities;
                }
            }
        }
        // Null when the connection is not Wi-Fi, when permission is missing, or when no scan
        // result matches.
        return null;
    }
}
