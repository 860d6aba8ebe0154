/*
 * Reports the active network as "Wifi", as the network's subtype name for any other type, or as
 * "N/A" when the permission is not granted, no network is active, or the lookup throws.
 */
package com.mivilin.rescuesdk.internal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.inject.Inject;

public class NetworkTypeProvider implements NamedValue {

    private final Context context;

    @Inject
    public NetworkTypeProvider(Context context) {
        this.context = context;
    }

    @Override
    public String getValue() {
        String networkType = "N/A";
        // Without ACCESS_NETWORK_STATE the connectivity service is never queried, and the result
        // stays "N/A".
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    // Every non-wifi type, mobile or otherwise, reports getSubtypeName instead of
                    // a fixed label.
                    networkType = networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? "Wifi" : networkInfo.getSubtypeName();
                }
            } catch (Exception ignored) {
                // If something happens while extracting network info, we can keep the default value.
            }
        }
        return networkType;
    }

}
