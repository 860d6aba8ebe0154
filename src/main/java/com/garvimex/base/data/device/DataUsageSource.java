/*
 * Declares the plan settings and usage queries that a data-limit calculation needs: getters and
 * setters for size, units, unlimited flag and reset day, a baseline of existing usage, and usage
 * totals measured from a start time in milliseconds.
 */
package com.garvimex.base.data.device;

import com.garnenex.common.util.DataUnits;
import com.garvimex.base.controller.StatsMaps;
import com.garvimex.base.data.usage.traffic.TrafficTotals;

import java.io.IOException;
import java.util.Map;

public interface DataUsageSource {
    long getUsageSince(long timestamp);

    StatsMaps getUsageStats(long startTime) throws IOException;

    Map<Integer, TrafficTotals> getUsageByInterface(long startTime) throws IOException;

    boolean isUnlimited();

    void setUnlimited(boolean unlimited);

    double getLimitSize();

    void setLimitSize(double limitSize);

    DataUnits getUnits();

    void setUnits(DataUnits units);

    int getResetDay();

    void setResetDay(int resetDay);

    void setExistingUsage(long existingBytes, long existingTime);

    void setNextRecordedResetDate(long nextRecordedResetDate);
}
