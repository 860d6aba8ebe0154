package com.garnenex.tabbedmore.ui.model;

import java.util.Calendar;

/**
 * The data plan's state at one moment, as the data manager screens show it. The callers read the
 * bytes used under two names (usedBytes, usage), the plan's limit under two (totalBytes, limit) and
 * the size of the graph's full circle under two (cycleBytes, total); each pair holds one value.
 */
public final class DataManagerStatus {
    public final boolean setupCompleted;
    public final boolean unlimited;

    public final long usedBytes;
    public final long usage;

    public final long totalBytes;
    public final long limit;

    /**
     * The plan's limit, or on a plan without one the bytes used, so the fill never passes full.
     */
    public final long cycleBytes;
    public final long total;

    public final double percentageUsed;
    public final double expectedPercentage;

    public final Calendar periodStart;
    public final Calendar periodEnd;

    public DataManagerStatus(boolean setupCompleted, boolean unlimited, long usedBytes, long limitBytes,
                             double percentageUsed, double expectedPercentage,
                             Calendar periodStart, Calendar periodEnd) {
        this.setupCompleted = setupCompleted;
        this.unlimited = unlimited;
        this.usedBytes = usedBytes;
        this.usage = usedBytes;
        this.totalBytes = limitBytes;
        this.limit = limitBytes;
        this.cycleBytes = limitBytes > 0 ? limitBytes : usedBytes;
        this.total = this.cycleBytes;
        this.percentageUsed = percentageUsed;
        this.expectedPercentage = expectedPercentage;
        this.periodStart = periodStart;
        this.periodEnd = periodEnd;
    }
}
