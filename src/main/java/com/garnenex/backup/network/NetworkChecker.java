package com.garnenex.backup.network;

import android.content.Context;
import android.net.ConnectivityManager;

import com.garnenex.base.network.NetworkState;

/**
 * Whether the device can reach the network now, checked before work that needs the server.
 */
public final class NetworkChecker {

    private NetworkChecker() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return new NetworkState((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .isConnected();
    }
}
