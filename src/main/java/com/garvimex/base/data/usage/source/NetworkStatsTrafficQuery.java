/*
 * Queries NetworkStatsManager summaries for mobile and then Wi-Fi over a time window, and turns
 * every bucket into a TrafficRecord with the bucket's uid, rx and tx bytes and foreground state.
 * The connectivity type is stored in the record's tag field. When a summary query fails, the
 * failure is reported and that type is skipped, so the returned list can be partial or empty.
 */
package com.garvimex.base.data.usage.source;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.RemoteException;
import android.support.annotation.RequiresApi;

import com.garnenex.common.util.BugTracker;
import com.garvimex.base.data.usage.traffic.TrafficRecord;

import java.util.ArrayList;
import java.util.List;

public final class NetworkStatsTrafficQuery extends TrafficQuery {

    /**
     * Used for querying network usage stats from the OS.
     */
    private NetworkStatsManager statsManager;

    /**
     * Subscriber id of the cellular network. It is null if READ_PHONE_STATE has not been granted.
     */
    private String subscriberId;

    public NetworkStatsTrafficQuery(NetworkStatsManager statsManager, String subscriberId) {
        this.statsManager = statsManager;
        this.subscriberId = subscriberId;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public List<TrafficRecord> query(long startTimestamp, long endTimestamp) {
        List<TrafficRecord> trafficRecords = new ArrayList<>();
        // Mobile is queried first and Wi-Fi second, and records keep that order.
        int[] types = new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI};
        for (int type : types) {
            NetworkStats summary = querySummary(type, startTimestamp, endTimestamp);
            // Null means the query failed and was already reported, so this type contributes no
            // records.
            if (summary == null) {
                continue;
            } else {
                while (summary.hasNextBucket()) {
                    // getNextBucket fills the Bucket passed to it in place.
                    NetworkStats.Bucket bucket = new NetworkStats.Bucket();

                    summary.getNextBucket(bucket);

                    // The network type fills the tag slot, and foreground is true only for
                    // STATE_FOREGROUND, so other states count as background.
                    trafficRecords.add(new TrafficRecord(bucket.getUid(),
                            bucket.getRxBytes(), bucket.getTxBytes(),
                            type, bucket.getState() == NetworkStats.Bucket.STATE_FOREGROUND));
                }
                // Releases the summary once all its buckets have been read.
                summary.close();
            }
        }

        return trafficRecords;
    }

    /** A simple helper method for querying NetworkStatsManager. */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private NetworkStats querySummary(int network, long startTimestamp, long endTimestamp) {
        // Reports NullPointerException, RemoteException and SecurityException and returns null
        // instead of throwing them.
        try {
            return statsManager.querySummary(network, subscriberId, startTimestamp, endTimestamp);
        }
        catch (NullPointerException e) {
            BugTracker.report("Unable to fetch network stats", e);
        }
        catch (RemoteException e) {
            BugTracker.report("Unable to fetch network stats", e);
        }
        catch (SecurityException e) {
            BugTracker.report("Unable to fetch network stats", e);
        }

        return null;
    }
}
