package com.garvimex.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.garnenex.common.util.Callback;
import com.garnenex.common.util.StringUtils;
import com.garvimex.tools.data.SpeedTestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its callbacks about the device's network connection: once when a callback is added, then
 * on every connectivity change. Each state is a {@link SpeedTestOptions}: verbose when connected,
 * enabled when the connection is Wi-Fi, label the network's name (the Wi-Fi network or the mobile
 * operator; empty without a connection) and note its type (such as "LTE").
 */
public final class NetworkConnectivityService {

    private static final List<Callback<SpeedTestOptions>> callbacks = new ArrayList<>();
    private static BroadcastReceiver receiver;

    private NetworkConnectivityService() {
    }

    /**
     * Adds a callback and hands it the current state. The connectivity broadcasts are listened to
     * while there is at least one callback.
     */
    public static void addCallback(Context context, Callback<SpeedTestOptions> callback) {
        Context appContext = context.getApplicationContext();
        synchronized (callbacks) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
            if (receiver == null) {
                receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        notifyCallbacks(readState(context));
                    }
                };
                appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
        callback.complete(readState(appContext));
    }

    /**
     * Removes a callback; with the last one gone, the broadcasts are no longer listened to.
     */
    public static void removeCallback(Context context, Callback<SpeedTestOptions> callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
            if (callbacks.isEmpty() && receiver != null) {
                context.getApplicationContext().unregisterReceiver(receiver);
                receiver = null;
            }
        }
    }

    private static void notifyCallbacks(SpeedTestOptions state) {
        List<Callback<SpeedTestOptions>> current;
        synchronized (callbacks) {
            current = new ArrayList<>(callbacks);
        }
        for (Callback<SpeedTestOptions> callback : current) {
            callback.complete(state);
        }
    }

    /**
     * The state of the active network connection.
     */
    static SpeedTestOptions readState(Context context) {
        SpeedTestOptions state = new SpeedTestOptions();
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        if (network == null || !network.isConnected()) {
            return state;
        }

        state.verbose = true;
        state.enabled = network.getType() == ConnectivityManager.TYPE_WIFI;
        if (state.enabled) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager != null ? wifiManager.getConnectionInfo() : null;
            String ssid = wifiInfo != null ? wifiInfo.getSSID() : null;
            // The platform quotes names that are plain text, e.g. "\"Home\"".
            if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            state.label = StringUtils.isEmpty(ssid) ? network.getTypeName() : ssid;
            state.note = network.getTypeName();
        } else {
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = telephonyManager != null ? telephonyManager.getNetworkOperatorName() : null;
            state.label = StringUtils.isEmpty(operator) ? network.getTypeName() : operator;
            state.note = StringUtils.isEmpty(network.getSubtypeName()) ? "" : network.getSubtypeName();
        }
        return state;
    }
}
