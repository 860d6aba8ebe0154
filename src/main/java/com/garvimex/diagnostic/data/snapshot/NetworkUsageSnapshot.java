/*
 * Records the active network type and data traffic since the last boot, first as device totals and
 * then per installed app, but only when a SnapshotPolicy for network data allows it. Traffic comes
 * from DataUsageProvider as a StatsMaps with per-interface totals and two per-uid maps. Apps are
 * identified by a hash looked up by package name, and apps without one are skipped. It extends
 * SnapshotTask directly, and any exception inside collect is reported and ends the rest of the
 * run.
 */
package com.garvimex.diagnostic.data.snapshot;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.StringUtils;
import com.garvimex.appinventory.data.AppDatabaseHelper;
import com.garvimex.appinventory.data.dao.DbAppRepository;
import com.garvimex.base.controller.StatsMaps;
import com.garvimex.base.data.usage.traffic.TrafficTotals;
import com.garvimex.base.data.device.DataUsageProvider;
import com.garvimex.base.data.device.DataUsageSource;
import com.garvimex.base.data.device.InstalledPackages;
import com.garvimex.base.data.usage.iface.InterfaceType;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class NetworkUsageSnapshot extends SnapshotTask {

    /**
     * Decides on each run whether collect does any work.
     */
    private final SnapshotPolicy dataGate;
    private DbAppRepository appInventory;
    private DataUsageSource usageStatsSource;
    /**
     * Supplies the package list whose uids are looked up in the per-uid maps.
     */
    private InstalledPackages packageSource;

    public NetworkUsageSnapshot(Context context, Date date, InstalledPackages packageSource) {
        super(context, date);
        dataGate = SnapshotPolicy.create(context, SnapshotPolicy.SnapshotType.NETWORK_DATA);
        appInventory = AppDatabaseHelper.createDao();
        usageStatsSource = new DataUsageProvider(context);
        this.packageSource = packageSource;
    }

    @Override
    public final void collect() {
        try {
            if (dataGate.shouldTakeSnapshot()) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = connectivityManager.getActiveNetworkInfo();
                String networkType = "unknown";

                if (network != null) {
                    // Locale.US keeps the lowercasing independent of the device language, e.g.
                    // "MOBILE" always becomes "mobile".
                    networkType = network.getTypeName().toLowerCase(Locale.US);
                }

                Map<String, String> resourceHashes = DbAppRepository.getConfidenceHashByPackage();
                List<PackageInfo> packages = packageSource.installedPackages;

                // wall-clock time of the last boot
                long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
                // Boot time example: a wall clock of 1,000,000 ms with 400,000 ms elapsed since
                // boot gives 600,000, which is passed to getUsageStats.
                final StatsMaps stats = usageStatsSource.getUsageStats(bootTime);
                TrafficTotals tot;
                long mobileRx = 0, mobileTx = 0, totalRx = 0, totalTx = 0;
                long uidRx = 0, uidTx = 0, uidMobileRx = 0, uidMobileTx = 0;
                // Mobile figures come only from the DATA interface entry; a missing entry leaves
                // them at 0.
                tot = stats.keyedStats.get(InterfaceType.DATA);
                if(tot != null) {
                    mobileRx = tot.rxBytes;
                }
                tot = stats.keyedStats.get(InterfaceType.DATA);
                if(tot != null) {
                    mobileTx = tot.txBytes;
                }
                // Device totals sum every interface entry, so they include the DATA bytes counted
                // above.
                for(TrafficTotals item : stats.keyedStats.values()) {
                    totalRx += item.rxBytes;
                }
                for(TrafficTotals item : stats.keyedStats.values()) {
                    totalTx += item.txBytes;
                }

                record("active_network_type", networkType);
                record("total_inbound_mobile_data", Long.toString(mobileRx));
                record("total_outbound_mobile_data", Long.toString(mobileTx));
                record("total_inbound_data", Long.toString(totalRx));
                record("total_outbound_data", Long.toString(totalTx));

                for (PackageInfo app : packages) {
                    // Packages that share a uid all look up the same entries and so report the
                    // same figures.
                    int uid = app.applicationInfo.uid;
                    tot = stats.statsByGroup.get(uid);
                    // Each value is reset to 0 when its uid has no entry, because these variables
                    // live outside the loop and would otherwise keep the previous app's numbers.
                    if(tot != null) {
                        uidRx = tot.rxBytes;
                    } else {
                        uidRx = 0;
                    }
                    tot = stats.statsByGroup.get(uid);
                    if(tot != null) {
                        uidTx = tot.txBytes;
                    } else {
                        uidTx = 0;
                    }

                    // statsById supplies the figures recorded as the app's mobile traffic, while
                    // statsByGroup above supplies its totals.
                    tot = stats.statsById.get(uid);
                    if(tot != null) {
                        uidMobileRx = tot.rxBytes;
                    } else {
                        uidMobileRx = 0;
                    }
                    tot = stats.statsById.get(uid);
                    if(tot != null) {
                        uidMobileTx = tot.txBytes;
                    } else {
                        uidMobileTx = 0;
                    }

                    // An app is recorded only if it has some total traffic and a non-empty hash;
                    // mobile-only bytes with zero totals are not recorded.
                    if (uidRx > 0 || uidTx > 0) {
                        String appId = resourceHashes.get(app.packageName);
                        if (StringUtils.notEmpty(appId)) {
                            recordForPackage("total_inbound_data", Long.toString(uidRx), appId);
                            recordForPackage("total_outbound_data", Long.toString(uidTx), appId);
                            recordForPackage("total_inbound_mobile_data", Long.toString(uidMobileRx), appId);
                            recordForPackage("total_outbound_mobile_data", Long.toString(uidMobileTx), appId);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Records written before the failure stay, and the remaining ones are skipped.
            BugTracker.report("Unable to accumulate network usage diagnostics", e);
        }
    }
}
