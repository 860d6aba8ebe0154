/*
 * Reads and resets per-app data-usage rows stored through ORMLite, keyed by package name. Each
 * public method picks one usage column, either the count since boot or the count for the current
 * cycle, and hands it to a private helper that either zeroes that column or sorts by it. Failures
 * never reach callers: they are logged through the crash reporter, and a failed query returns an
 * empty list.
 */
package com.garnenex.connectivitytest.data.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.connectivitytest.data.model.AppStatistic;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class AppStatisticDao extends BaseDaoImpl<AppStatistic, String> {

    public AppStatisticDao(ConnectionSource connectionSource, Class<AppStatistic> dataClass)
            throws SQLException {
        super(connectionSource, dataClass);
    }

    public void clearDataUsedSinceBoot() {
        clear(AppStatistic.COLUMN_DATA_USED_SINCE_BOOT);
    }

    public void clearDataUsedInCycle() {
        clear(AppStatistic.COLUMN_DATA_USED_IN_CYCLE);
    }

    /**
     * Builds an update with no where clause, so the column is set to 0 on every row in the table,
     * not just one app's.
     */
    private void clear(String columnName) {
        try {
            UpdateBuilder<AppStatistic, String> updateBuilder = updateBuilder();
            updateBuilder.updateColumnValue(columnName, 0L);
            updateBuilder.update();
        } catch (SQLException e) {
            CrashReporter.getInstance().logError("There was an error clearing app statistics", e);
        }
    }

    public List<AppStatistic> queryDataUsedSinceBootOrdered() {
        return queryOrderedBy(AppStatistic.COLUMN_DATA_USED_SINCE_BOOT);
    }

    public List<AppStatistic> queryDataUsedInCycleOrdered() {
        return queryOrderedBy(AppStatistic.COLUMN_DATA_USED_IN_CYCLE);
    }

    private List<AppStatistic> queryOrderedBy(String columnName) {
        try {
            QueryBuilder<AppStatistic, String> queryBuilder = queryBuilder();
            // false means descending order, so the rows with the largest value in the chosen
            // column come first.
            queryBuilder.orderBy(columnName, false);
            List<AppStatistic> preparedQueryList = queryBuilder.query();
            return preparedQueryList;
        } catch (Exception e) {
            CrashReporter.getInstance().logError("There was an error retrieving app statistics", e);
            return Collections.emptyList();
        }
    }
}
