/*
 * Contract for data plan tracking: a plan is either monthly, set by reset day and byte limit, or
 * unlimited. Queries report reset dates, the limit, current usage and usage percentages. Plan
 * setup and usage setting signal rejected input with the nested DataMonitorException.
 */
package com.garvimex.tools;

import com.garvimex.GarviMexException;

import java.util.Calendar;

public interface DataMonitorApi {

    boolean isDataPlanSetupCompleted();

    void configureMonthlyDataPlan(int dayOfMonth, long dataPlanLimit) throws
            DataMonitorApi.DataMonitorException;

    void configureUnlimitedDataPlan();

    boolean isDataPlanCycleUnlimited();

    int getDataPlanResetDay();

    long getDataPlanLimitSize();

    long getCurrentDataUsage();

    Calendar getNextResetDate();

    Calendar getLastResetDate();

    double getDataUsagePercentage();

    double getExpectedDataUsagePercentage();

    void setCurrentDataUsage(long dataPlanLimit) throws
            DataMonitorApi.DataMonitorException;

    class DataMonitorException extends GarviMexException {
        public DataMonitorException(String message, Throwable cause) {
            super(message, cause);
        }

        public DataMonitorException(String message) {
            super(message);
        }
    }
}
