package com.garnenex.diagnostic.alerts;

import com.garnenex.base.util.DataSizeFormatter;
import com.garnenex.common.util.Callback;
import com.garnenex.common.util.DataUnits;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.tabbedmore.ui.model.DataManagerStatus;
import com.garvimex.tools.DataMonitorApi;

import java.util.concurrent.Callable;

/**
 * The user's data plan, over the SDK's data monitor: reads run off the calling thread and hand
 * their result to the callback; changes are written at once.
 */
public final class DataPlanManager {
    private final DataMonitorApi dataMonitorApi;
    private final DataSizeFormatter formatter;

    public DataPlanManager(DataMonitorApi dataMonitorApi, DataSizeFormatter formatter) {
        this.dataMonitorApi = dataMonitorApi;
        this.formatter = formatter;
    }

    /**
     * @return the size with its unit, for example "2.0 GB"
     */
    public final String formatUsage(long bytes) {
        return formatter.formatSizeWithSuffix(bytes);
    }

    /**
     * The callback gets a DataManagerStatus.
     */
    public final void requestSummary(Callback<?> callback) {
        request(new Callable<Object>() {
            @Override
            public Object call() {
                return new DataManagerStatus(
                        dataMonitorApi.isDataPlanSetupCompleted(),
                        dataMonitorApi.isDataPlanCycleUnlimited(),
                        dataMonitorApi.getCurrentDataUsage(),
                        dataMonitorApi.getDataPlanLimitSize(),
                        dataMonitorApi.getDataUsagePercentage(),
                        dataMonitorApi.getExpectedDataUsagePercentage(),
                        dataMonitorApi.getLastResetDate(),
                        dataMonitorApi.getNextResetDate());
            }
        }, callback);
    }

    /**
     * The callback gets the DataUnits the plan's limit is best shown in.
     */
    public final void requestUnits(Callback<?> callback) {
        request(new Callable<Object>() {
            @Override
            public Object call() {
                long limit = dataMonitorApi.getDataPlanLimitSize();
                return limit > 0 ? DataSizeFormatter.toValueAndUnit(limit).second : DataUnits.GB;
            }
        }, callback);
    }

    public final void requestLimit(Callback<Long> callback) {
        request(new Callable<Object>() {
            @Override
            public Object call() {
                return dataMonitorApi.getDataPlanLimitSize();
            }
        }, callback);
    }

    public final void requestUsage(Callback<Long> callback) {
        request(new Callable<Object>() {
            @Override
            public Object call() {
                return dataMonitorApi.getCurrentDataUsage();
            }
        }, callback);
    }

    public final void requestResetDay(Callback<Integer> callback) {
        request(new Callable<Object>() {
            @Override
            public Object call() {
                return dataMonitorApi.getDataPlanResetDay();
            }
        }, callback);
    }

    public final void requestSetupCompleted(Callback<Boolean> callback) {
        request(new Callable<Object>() {
            @Override
            public Object call() {
                return dataMonitorApi.isDataPlanSetupCompleted();
            }
        }, callback);
    }

    public final void requestUnlimited(Callback<Boolean> callback) {
        request(new Callable<Object>() {
            @Override
            public Object call() {
                return dataMonitorApi.isDataPlanCycleUnlimited();
            }
        }, callback);
    }

    /**
     * Sets the bytes used so far in this period; a value the data monitor refuses is thrown back.
     */
    public final void setUsage(Long bytes) throws DataMonitorApi.DataMonitorException {
        dataMonitorApi.setCurrentDataUsage(bytes);
    }

    public final void enableUnlimitedPlan() {
        dataMonitorApi.configureUnlimitedDataPlan();
    }

    /**
     * A plan of the given limit, renewed on the given day of each month; a limit the data monitor
     * refuses is thrown back.
     */
    public final void configureMonthlyPlan(int resetDay, Long limitBytes) throws DataMonitorApi.DataMonitorException {
        dataMonitorApi.configureMonthlyDataPlan(resetDay, limitBytes);
    }

    private static void request(final Callable<Object> read, final Callback<?> callback) {
        new ParallelAsyncTask<Object, Void, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                try {
                    return read.call();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void onPostExecute(Object result) {
                ((Callback<Object>) callback).complete(result);
            }
        }.executeInParallel();
    }
}
