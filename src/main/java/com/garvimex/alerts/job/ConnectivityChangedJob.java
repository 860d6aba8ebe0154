/*
 * Records device events when the active network type changes and refreshes the insecure Wi-Fi
 * alert. ConnectivityChangedJobScheduler copies the broadcast flags and a timestamp into the job
 * extras, and shouldRun refuses to run without them. doTask compares the current active network
 * type with the last type seen, which is kept in a static field that all instances share within
 * the process. An event is written only on a change of type or on losing a known connection. The
 * alert is updated on every run.
 */
package com.garvimex.alerts.job;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.provider.MobileNetworkInfoProvider;
import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.StringUtils;
import com.garvimex.alerts.alert.InsecureWifiAlertController;
import com.garvimex.alerts.alert.base.AlertUpdateController;
import com.garvimex.base.data.DataAccess;
import com.garvimex.base.data.device.NetworkStateReader;
import com.garvimex.base.data.device.WhiteListedInsecureNetworks;
import com.garvimex.base.data.feature.FileKeyValueDao;
import com.garvimex.heartbeat.HeartbeatTask;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A heartbeat task, so it runs only when both its own checks and the base class checks pass.
 */
public class ConnectivityChangedJob extends HeartbeatTask {

    public static final String MONITORING = "connectivity_change_monitoring";
    public static final String INTENT_TIMESTAMP = "intent_timestamp";

    /**
     * The last observed network type; -1 means no network has been seen yet, or the last run had
     * none. Because the field is static, it lasts across job runs until the process ends.
     */
    private static int lastNetworkType = -1;


    public ConnectivityChangedJob() {
        super(MONITORING);
    }

    @Override
    protected boolean shouldRun() {
        final Params params = getParams();
        final PersistableBundleCompat extras = params.getExtras();
        // All three keys are written together by ConnectivityChangedJobScheduler; a request built
        // any other way is refused.
        return extras.containsKey("isFailover")
                && extras.containsKey("noConnectivity")
                && extras.containsKey(INTENT_TIMESTAMP)
                && super.shouldRun();
    }

    @Override
    protected Result doTask(Params params) {
        final LogHelper logger = new LogHelper(getClass());
        PersistableBundleCompat extras = params.getExtras();
        try {
            logger.debug("starting ConectivityChangeJob");
            JSONObject eventData = new JSONObject();
            String eventName = null;

            final Context androidContext = getContext();
            final ConnectivityManager connectivityManager = (ConnectivityManager) androidContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Stays -1 when there is no active network, and that -1 is stored at the end of the
            // run.
            int currentNetwork = -1;
            if (null != activeNetworkInfo) {
                currentNetwork = activeNetworkInfo.getType();
                // Reconnecting on the same type records nothing. For example, if the last type was
                // Wi-Fi and the current type is mobile, a MobileConnectedEvent is built; Wi-Fi to
                // Wi-Fi builds none.
                if (currentNetwork != getLastNetworkType()) {
                    eventData.put("connectivity_manager_network_type", currentNetwork);
                    // Booleans are stored as 1 or 0 in the event JSON.
                    eventData.put("is_failover", extras.getBoolean("isFailover", false) ? 1 : 0);
                    switch (currentNetwork) {
                        case ConnectivityManager.TYPE_BLUETOOTH:
                            eventName = "BluetoothTetheringConnectedEvent";
                            break;
                        case ConnectivityManager.TYPE_DUMMY:
                            eventName = "DummyConnectedEvent";
                            break;
                        case ConnectivityManager.TYPE_ETHERNET:
                            eventName = "EthernetConnectedEvent";
                            break;
                        case ConnectivityManager.TYPE_MOBILE:
                        // All cellular subtypes and WiMAX are grouped under one mobile event with
                        // carrier details.
                        case ConnectivityManager.TYPE_MOBILE_DUN:
                        case ConnectivityManager.TYPE_MOBILE_HIPRI:
                        case ConnectivityManager.TYPE_MOBILE_MMS:
                        case ConnectivityManager.TYPE_MOBILE_SUPL:
                        case ConnectivityManager.TYPE_WIMAX:
                            eventName = "MobileConnectedEvent";
                            addMobileNetworkDetails(eventData, activeNetworkInfo);
                            break;
                        case ConnectivityManager.TYPE_VPN:
                            eventName = "VpnConnectedEvent";
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            // The Wi-Fi service is taken from the application context; if the
                            // service or its connection info is missing, the SSID is recorded as
                            // "unknown".
                            final WifiManager wifi = (WifiManager) androidContext.getApplicationContext()
                                    .getSystemService(Context.WIFI_SERVICE);
                            if (wifi != null) {
                                final WifiInfo wifiConnection = wifi.getConnectionInfo();
                                if (wifiConnection != null) {
                                    eventData.put("ssid", wifiConnection.getSSID());
                                    eventData.put("rssi", wifiConnection.getRssi());
                                } else eventData.put("ssid", "unknown");
                            } else eventData.put("ssid", "unknown");
                            eventName = "WifiConnectedEvent";
                            break;
                        default:
                            // Types not listed fall back to a generic event and still try to add
                            // mobile details.
                            eventName = "ConnectivityChangeEvent";
                            addMobileNetworkDetails(eventData, activeNetworkInfo);
                    }
                }
            } else if (getLastNetworkType() != -1) {
                eventData.put("no_connectivity", extras.getBoolean("noConnectivity", false) ? 1 : 0);
                eventName = "LostConnectivityEvent";
            }

            // eventName stays null when the type has not changed, so no event is written.
            if (StringUtils.notEmpty(eventName)) {
                logger.debug("Creating connectivity change event");
                DataAccess.createDeviceEventDao().createDeviceEvent(eventName,
                        eventData,
                        new Date(extras.getLong(INTENT_TIMESTAMP, System.currentTimeMillis())));
            }
            logger.debug("updating alerts");

            // The insecure Wi-Fi alert is updated on every run, whether or not an event was
            // recorded.
            AlertUpdateController.forSDKAlertController(
                    new InsecureWifiAlertController(
                            getContext(),
                            new NetworkStateReader(getContext()),
                            new WhiteListedInsecureNetworks(new FileKeyValueDao(getContext()))))
                    .updateAlerts();

            // This is stored only after the event and alert steps finish. A JSONException skips
            // it, so the next run compares against the older type again.
            setLastNetworkType(currentNetwork);
        } catch (JSONException e) {
            // A JSON failure is reported, but the job still returns SUCCESS.
            BugTracker.report("Unable to log connectivity change device event", e);
        }

        return Result.SUCCESS;
    }

    /**
     * Adds the mobile network type and the roaming flag (1 or 0) only when the provider returns a
     * non-empty type name; otherwise the event carries no mobile details.
     */
    private void addMobileNetworkDetails(JSONObject eventData, NetworkInfo activeNetworkInfo) throws JSONException {
        final String mobileNetworkType = MobileNetworkInfoProvider.Factory.create(getContext()).getActiveMobileNetworkType();
        if (StringUtils.notEmpty(mobileNetworkType)) {
            eventData.put("network", mobileNetworkType);
            eventData.put("is_roaming", activeNetworkInfo.isRoaming() ? 1 : 0);
        }
    }

    /**
     * These accessors lock on the instance while the value lives in a static field.
     */
    private synchronized int getLastNetworkType() {
        return lastNetworkType;
    }

    private synchronized void setLastNetworkType(int networkType) {
        ConnectivityChangedJob.lastNetworkType = networkType;
    }
}
