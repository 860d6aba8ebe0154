package com.garvimex.diagnostic.data.snapshot;

import android.content.Context;

import com.garnenex.common.util.StringUtils;
import com.garvimex.appinventory.data.dao.DbAppRepository;
import com.garvimex.diagnostic.data.proxy.BatteryStatsType;
import com.garvimex.diagnostic.data.proxy.BatteryUser;
import com.garvimex.diagnostic.data.usage.BatteryStatsProvider;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Records the battery use since the last charge: the power of each app, and of each part of the
 * device, from the platform's battery statistics.
 */
public final class BatteryStatsSnapshot extends SnapshotTask {

    public BatteryStatsSnapshot(Context context, Date date) {
        super(context, date);
    }

    @Override
    protected final void collect() {
        BatteryStatsProvider stats;
        try {
            stats = new BatteryStatsProvider(context, BatteryStatsType.STATS_SINCE_CHARGED);
        } catch (ClassNotFoundException e) {
            // The platform has no battery statistics to read.
            return;
        }

        Map<String, String> appIds = DbAppRepository.getConfidenceHashByPackage();
        for (BatteryUser user : stats.users) {
            if (user.getDrainType() == BatteryUser.DrainType.APP) {
                // Apps are recorded under their inventory id; apps the inventory lacks are left out.
                String appId = appIds.get(user.getDefaultPackageName());
                if (StringUtils.notEmpty(appId)) {
                    recordForPackage("battery_power", String.valueOf(user.getPower()), appId);
                    recordForPackage("battery_percent", String.valueOf(user.getPercent()), appId);
                    recordForPackage("battery_usage_time", Long.toString(user.getUsageTime()), appId);
                }
            } else if (user.getDrainType() != null) {
                String drain = user.getDrainType().name().toLowerCase(Locale.US);
                record("battery_power_" + drain, String.valueOf(user.getPower()));
                record("battery_percent_" + drain, String.valueOf(user.getPercent()));
            }
        }
    }
}
