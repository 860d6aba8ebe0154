/*
 * Builds a lookup from package name to battery user, keeping only entries whose drain type is APP.
 * The constructor stores a usage store and a data provider in public fields, and the static
 * indexing method uses neither.
 */
package com.garvimex.diagnostic.data.usage;

import com.garvimex.alerts.data.provider.BatteryDataProvider;
import com.garvimex.diagnostic.data.proxy.BatteryUser;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BatteryUsageMapper {
    public BatteryUsageStore store;
    public BatteryDataProvider provider;

    public BatteryUsageMapper(BatteryUsageStore store, BatteryDataProvider provider) {
        this.store = store;
        this.provider = provider;
    }

    // Indexes app battery users by their default package name.
    public static Map<String, BatteryUser> indexByPackageName(List<BatteryUser> usageList) {
        // A null or empty list returns this empty map, which is immutable, so callers must not try
        // to add to it.
        Map<String, BatteryUser> usagesByPackageName = Collections.emptyMap();
        if (usageList != null && !usageList.isEmpty()) {
            usagesByPackageName = new HashMap<>(usageList.size());
            for (BatteryUser usage : usageList) {
                if (usage.getDrainType() == BatteryUser.DrainType.APP) {
                    // Non-APP users are skipped. If two APP users share a package name,
                    // HashMap.put keeps the later one.
                    usagesByPackageName.put(usage.getDefaultPackageName(), usage);
                }
            }
        }
        return usagesByPackageName;
    }
}
