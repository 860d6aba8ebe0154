package com.garvimex.diagnostic.data.snapshot;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Date;
import java.util.Locale;

/**
 * Records the state of the active network connection: whether there is one, its type and
 * subtype, and whether it is roaming or metered.
 */
public final class ConnectivitySnapshot extends SnapshotTask {

    private ConnectivityManager connectivityManager;

    public ConnectivitySnapshot(Context context, Date date) {
        super(context, date);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    protected final void collect() {
        if (connectivityManager == null) {
            return;
        }

        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        boolean connected = network != null && network.isConnected();
        record("network_connected", connected ? "1" : "0");

        // Without an active network only the connected flag is recorded.
        if (network != null) {
            record("network_type", network.getTypeName().toLowerCase(Locale.US));
            record("network_subtype", network.getSubtypeName());
            record("network_roaming", network.isRoaming() ? "1" : "0");
            record("network_metered", connectivityManager.isActiveNetworkMetered() ? "1" : "0");
        }
    }
}
