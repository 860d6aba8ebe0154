/*
 * Tracks connectivity from system broadcasts in static flags and restarts a failed backup when a
 * connection appears. The previous Wi-Fi and internet values are compared with fresh ones, so a
 * restart happens only on a change from disconnected to connected. When backups are limited to
 * Wi-Fi and one is running over mobile data, a separate thread checks again after ten seconds.
 * That thread sets mobileConnected only if the backup is still running on mobile data at that
 * point.
 */
package com.jalrorio.mobilemagnet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityBroadcastReceiver extends BroadcastReceiver {

    /**
     * Kept so the delayed checker thread can reach the connectivity service after onReceive has
     * returned; the checker sets it back to null when it finishes.
     */
    private Context context = null;
    /**
     * Static so the values outlive each receiver instance; every broadcast compares the stored
     * value with the new reading.
     */
    static boolean wifiConnected = false;
    static boolean internetConnected = false;
    static boolean mobileConnected = false;
    /**
     * Stops a second checker thread from starting while one is still sleeping; only the checker
     * clears it, after its check.
     */
    static boolean mobileCheckRunning = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        new StringBuilder("In ConnectivityBroadcastReceiver.onReceive, intent: ").append(intent.toString())
                .append("; data: ").append(intent.getDataString());
        new StringBuilder("package: ").append(intent.getPackage()).append(" action: ").append(intent.getAction());
        boolean overWifiOnly = BackupScheduleFragment.getOverWifiOnly(context);
        // With the wifi-only option off, or when the active network is Wi-Fi or there is no active
        // network, mobileConnected is cleared.
        if (overWifiOnly) {

            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.getType() != ConnectivityManager.TYPE_WIFI) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE && MainActivity.isBackingUp()) {
                    // While a check is pending, further mobile broadcasts start nothing new.
                    if (!mobileCheckRunning) {
                        mobileCheckRunning = true;
                        // After a delay, check whether a backup is still running over mobile data
                        Runnable checker = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The sleep runs on its own thread, so onReceive returns at
                                    // once and is not held up.
                                    Thread.sleep(10000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                ConnectivityManager connMgr = (ConnectivityManager) ConnectivityBroadcastReceiver.this.context
                                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                                NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
                                // mobileConnected is set only if mobile data is still active and a
                                // backup is still running after the wait.
                                if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE && MainActivity.isBackingUp()) {
                                    mobileConnected = true;
                                }
                                mobileCheckRunning = false;
                                // Checker is done with the context, so the reference is released.
                                ConnectivityBroadcastReceiver.this.context = null;
                            }
                        };
                        Thread t = new Thread(checker);
                        t.start();
                    }
                }
            } else {
                mobileConnected = false;
            }
        } else {
            mobileConnected = false;
        }
        // Old values are saved before the refresh so the test below sees only transitions.
        boolean oldWifiConnected = wifiConnected;
        boolean oldInternetConnected = internetConnected;

        wifiConnected = ContentTypeUtils.isOnWifi(context);
        internetConnected = ContentTypeUtils.hasNetworkConnection(context, false);
        // Example: Wi-Fi was false and is now true, so the backup restarts even with wifi-only on.
        // Internet changing from false to true with wifi-only on does not restart it, because the
        // second clause needs overWifiOnly to be false.
        if ((!oldWifiConnected && wifiConnected) || (!oldInternetConnected && internetConnected && !overWifiOnly)) {
            ContentTypeUtils.restartFailedBackup(context);
        }
    }
}
