package com.garvimex.tools;

import android.content.Context;

import com.garnenex.common.util.DataUnits;
import com.garvimex.base.util.DataPlanClock;
import com.garvimex.base.data.device.DataLimitCalculator;
import com.garvimex.base.data.device.DataUsageProvider;

import java.util.Calendar;

/**
 * Data plan manager - it handles the following 2 cases for User Data monitoring:
 * 1. Monthly Data Plans - User saves the "Reset Date"(when their data renews) and "The Total Data
 * Allowance" ("Data Plan Size"). Then we track how much they have used so far.
 * 2. Unlimited Data Plans.
 */
public final class DataMonitor implements DataMonitorApi {
    //Maximum sensible data limit is currently set to 999 GB
    static final long MAX_DATA_LIMIT = 999L * DataUnits.GB.getValue();

    /**
     * Holds the stored plan settings and works out the usage and reset dates from them.
     */
    private DataLimitCalculator dataPlan;

    public DataMonitor(Context context) {
        this.dataPlan = new DataLimitCalculator(
                new DataUsageProvider(context),
                new DataPlanClock(context));
    }

    @Override
    public final boolean isDataPlanSetupCompleted() {
        return dataPlan.hasLimit();
    }

    /**
     * Set a Monthly Data Plan for user.
     *
     * @param dataPlanResetDay the day of the month 1-31 when their data plan limit renews
     * @param dataPlanLimit    the total data plan allowance in bytes
     * @throws DataMonitorException if the dataPlanLimit is not positive or bigger than {@link #MAX_DATA_LIMIT}
     */
    @Override
    public final void configureMonthlyDataPlan(int dataPlanResetDay, long dataPlanLimit)
            throws DataMonitorException {
        // The limit is checked before any setting is written, so a rejected limit leaves the
        // stored plan unchanged.
        if (dataPlanLimit <= 0 || dataPlanLimit > MAX_DATA_LIMIT)
            throw new DataMonitorException("Please enter a valid data limit from 0 to 999 GB");

        //Set unlimited false to switch to a monthly plan
        dataPlan.setUnlimited(false);

        //Store the reset day and the next reset date that follows from it
        if (dataPlanResetDay < 0 || dataPlanResetDay > 31) {
            // A day of 0 passes this check even though the message says 1 to 31. Note that the
            // plan has already been switched to monthly before this throw.
            throw new IllegalArgumentException("Value for dayOfMonth must be in range 1-31");
        }
        dataPlan.source.setResetDay(dataPlanResetDay);
        // Must follow setResetDay, because the next reset date is computed from the stored day.
        dataPlan.source.setNextRecordedResetDate(dataPlan.getNextResetDate().getTimeInMillis());

        //The data plan limit in bytes
        if (dataPlanLimit < DataUnits.MB.getValue()) {            //size below 1MB
            // A limit under 1 MB is stored as a fraction of a MB with MB units, so reading it
            // back multiplies by the MB size.
            dataPlan.setLimitSize(dataPlanLimit / (double) DataUnits.MB.getValue());
            dataPlan.setUnits(DataUnits.MB);
        } else if (dataPlanLimit < DataUnits.GB.getValue()) {     //size below 1GB
            // For example, 500 MB in bytes is stored as 500.0 with MB units.
            dataPlan.setLimitSize(dataPlanLimit / (double) DataUnits.MB.getValue());
            dataPlan.setUnits(DataUnits.MB);
        } else {                                                  //size above 1GB
            // For example, 2 GB in bytes is stored as 2.0 with GB units. Reading it back
            // multiplies by the GB size.
            dataPlan.setLimitSize(dataPlanLimit / (double) DataUnits.GB.getValue());
            dataPlan.setUnits(DataUnits.GB);
        }
    }

    /**
     * Set an unlimited Data Plan for user.
     */
    @Override
    public final void configureUnlimitedDataPlan() {
        dataPlan.setUnlimited(true);
    }

    @Override
    final public boolean isDataPlanCycleUnlimited() {
        return dataPlan.isUnlimited();
    }

    @Override
    final public int getDataPlanResetDay() {
        int dataPlanResetDay = dataPlan.source.getResetDay();
        // A stored value of -1 means no reset day has been set, so today's day of the month is
        // returned instead.
        return (dataPlanResetDay == -1)
                ? dataPlan.getCurrentCalendar().get(Calendar.DAY_OF_MONTH)
                : dataPlanResetDay;
    }

    @Override
    final public long getDataPlanLimitSize() {
        // A stored value of -1 means no limit, which is reported as 0 bytes. The limit is
        // converted back to bytes by multiplying by the stored unit size.
        if (dataPlan.getLimitSize() != -1)
            return (long) (dataPlan.getLimitSize() * dataPlan.source.getUnits().getValue());
        return 0;
    }

    @Override
    final public long getCurrentDataUsage() {
        return dataPlan.getBytesUsedSinceReset();
    }

    @Override
    public final Calendar getNextResetDate() {
        return dataPlan.getNextResetDate();
    }

    @Override
    public final Calendar getLastResetDate() {
        return dataPlan.getPreviousResetDate();
    }

    @Override
    final public double getDataUsagePercentage() {
        return dataPlan.getUsedFraction();
    }

    @Override
    public final double getExpectedDataUsagePercentage() {
        // Delegates to getDailyAverage. The value is not computed here.
        return dataPlan.getDailyAverage();
    }

    @Override
    public final void setCurrentDataUsage(long currentDataUsage) throws
            DataMonitorException {
        //Ensure the data usage is a valid number
        if (currentDataUsage < 0 || currentDataUsage > MAX_DATA_LIMIT)
            throw new DataMonitorException("Please enter a valid data limit from 0 to 999 GB");

        //Store the usage as the base value at the current time
        dataPlan.source.setExistingUsage(currentDataUsage, System.currentTimeMillis());
    }
}
