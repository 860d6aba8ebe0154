/*
 * Decides whether to warn about the current Wi-Fi connection and builds the warning. Each
 * buildAlerts call first logs the capabilities kept from the previous call. It then refreshes the
 * current network and its scan capability string from the state reader. shouldAlert and
 * createAlert both read those two fields, so they must run after that refresh. An alert needs a
 * Wi-Fi connection whose name is not whitelisted and whose capabilities are known and lack WPA2;
 * the title then reports weak (WEP/WPA) or no security.
 */
package com.garvimex.alerts.alert;

import android.content.Context;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.StringUtils;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.R;
import com.garvimex.alerts.alert.base.SDKAlertController;
import com.garvimex.alerts.data.model.AlertData;
import com.garvimex.base.data.device.NetworkStateReader;
import com.garvimex.base.data.device.WhiteListedInsecureNetworks;
import com.garvimex.base.data.model.WifiNetwork;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class InsecureWifiAlertController extends SDKAlertController {

    public static final String DATA_NETWORK_NAME = "network";
    public static final String DATA_NETWORK_SECURITY = "security";
    public static final String DATA_IS_WEAK = "is_weak";
    private static final LogHelper logger = new LogHelper(InsecureWifiAlertController.class);
    /**
     * containsAny matches these as plain, case-sensitive substrings of the capability string.
     */
    private static final Set<String> secureTypes = Collections.unmodifiableSet(new HashSet<>(Arrays.asList("WPA2")));
    private static final Set<String> weakTypes = Collections.unmodifiableSet(new HashSet<>(Arrays.asList("WEP", "WPA")));
    private NetworkStateReader wifiInfoProvider;
    private WhiteListedInsecureNetworks trustedNetworkProvider;


    private long reNotifyDelayMillis;

    /**
     * Starts as a NONE connection until the first buildAlerts call replaces it;
     * networkCapabilities stays null until then.
     */
    WifiNetwork currentNetwork;
    String networkCapabilities;

    public InsecureWifiAlertController(Context context, NetworkStateReader wifiInfoProvider, WhiteListedInsecureNetworks trustedNetworkProvider) {
        super(context);

        PreferenceHelper prefs = new PreferenceHelper(context);
        // Minutes from preferences become milliseconds with long arithmetic; the default of 1440
        // minutes gives 86,400,000 ms.
        reNotifyDelayMillis = 60 * 1000L * prefs.parseInt("alert_preference_insecure_wifi_min_re_notify_minutes", 1440);

        this.wifiInfoProvider = wifiInfoProvider;
        this.trustedNetworkProvider = trustedNetworkProvider;
        currentNetwork = new WifiNetwork(WifiNetwork.ConnectionType.NONE);
    }

    @Override
    public List<AlertData> buildAlerts() {
        // Logs the value from the previous call, before the refresh below overwrites it.
        if (networkCapabilities != null) {
            logger.info("Network capabilities: " + networkCapabilities);
        }

        currentNetwork = wifiInfoProvider.getNetworkState();
        networkCapabilities = wifiInfoProvider.getScanCapabilities(currentNetwork);

        if (shouldAlert()) {
            AlertData alert = createAlert();
            // createAlert returns null when building its JSON data fails, and then the empty list
            // is returned.
            if (alert != null) {
                List<AlertData> alerts = new ArrayList<>();
                alerts.add(alert);
                return alerts;
            }
        }

        return Collections.emptyList();
    }

    @Override
    public AlertCode getAlertCode() {
        return AlertCode.INSECURE_WIFI;
    }

    @Override
    public long getReNotificationDelayMilliseconds() {
        return reNotifyDelayMillis;
    }

    /**
     * Returns true at the first key found in the text; an empty key set gives false.
     */
    private static boolean containsAny(String text, Set<String> _any) {
        boolean condition = false;
        for (String key : _any) {
            if (text.contains(key)) {
                condition = true;
                break;
            }
        }
        return condition;
    }

    public AlertData createAlert() {
        AlertData alert = new AlertData();
        StringBuilder notification = new StringBuilder();

        // An empty or null capability string counts as not weak, so the title reports no security
        // and the data records "none".
        boolean weak = StringUtils.notEmpty(networkCapabilities)
                && containsAny(networkCapabilities, weakTypes);

        if (weak) {
            notification.append(context.getString(R.string.pg_insecure_wifi_alert_title_weak));
        } else {
            notification.append(context.getString(R.string.pg_insecure_wifi_alert_title_no));
        }
        alert.setTitle(notification.toString());
        alert.setMessage(context.getString(R.string.pg_insecure_wifi_alert_description));

        // The instance id is the network name, so alerts are kept apart per network.
        alert.setInstanceId(currentNetwork.name);
        alert.setCode(getAlertCode());

        try {
            alert.setData(new JSONObject().put(DATA_NETWORK_NAME, currentNetwork.name)
                    .put(DATA_NETWORK_SECURITY, weak ? networkCapabilities : "none").put(DATA_IS_WEAK, weak).toString());
        } catch (JSONException e) {
            BugTracker.report("Failed to create InsecureWifi alert", e);
            return null;
        }

        return alert;
    }

    protected boolean shouldAlert() {
        boolean securityCondition = false;

        final boolean openNetwork = (currentNetwork.type == WifiNetwork.ConnectionType.WIFI);

        if (openNetwork) {
            securityCondition = true;

            // Each &= clears the flag when a check fails: the name must not be whitelisted, and
            // the capabilities must be known (non-null).
            securityCondition &= !trustedNetworkProvider.getItems().contains(currentNetwork.name);
            securityCondition &= (networkCapabilities != null);

            boolean scanResultsSecure = true;

            // Secure only when the capabilities are non-empty and contain "WPA2"; so both
            // "[WPA-PSK-TKIP]" and "" lead to an alert.
            scanResultsSecure &= (StringUtils.notEmpty(networkCapabilities)
                    && containsAny(networkCapabilities, secureTypes));

            securityCondition &= !scanResultsSecure;
        }

        return securityCondition;
    }
}
