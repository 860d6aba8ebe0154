package com.garnenex.diagnostic.data.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garnenex.base.util.ErrorLogger;
import com.garnenex.common.util.TimeUtils;
import com.garnenex.diagnostic.data.model.DailyBatteryLife;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/**
 * Dao for the DailyBatteryLife object.
 *
 */
public class DailyBatteryLifeDao extends BaseDaoImpl<DailyBatteryLife, Long> {
    public DailyBatteryLifeDao(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, DailyBatteryLife.class);
    }

    /**
     * Query for all DailyBatteryLife objects.
     *
     * @param ascending   true to return order in ascending order, false to return in descending order.
     * @return a List of DailyBatteryLife objects.
     */
    public List<DailyBatteryLife> queryForAll(boolean ascending) {
        try {
            QueryBuilder<DailyBatteryLife, Long> queryBuilder = queryBuilder();
            // Ordered by id rather than by date_in_millis.
            queryBuilder.orderBy("id", ascending);
            return queryBuilder.query();
        } catch (Exception e) {
            ErrorLogger.getInstance().logError("Unable to query for all daily batery life info records", e);
            return Collections.emptyList();
        }
    }

    public List<DailyBatteryLife> queryAllBeforeTime(long time, boolean ascending) {
        try {
            QueryBuilder<DailyBatteryLife, Long> queryBuilder = queryBuilder();
            queryBuilder.orderBy("date_in_millis", ascending);
            Where<DailyBatteryLife, Long> where = queryBuilder.where();
            where.lt("date_in_millis", time);

            return queryBuilder.query();
        } catch (Exception e) {
            ErrorLogger.getInstance().logError("Unable to query daily all before specified time", e);
            return Collections.emptyList();
        }
    }

    /**
     * Queries for a DailyBatteryLife by the start of day it represents.
     *
     * @param startOfDay  the start of day timestamp.
     * @param ascending   true to return order in ascending order, false to return in descending order.
     * @return  the DailyBatteryLife object, or null if none was found.
     */
    public DailyBatteryLife queryByStartOfDay(long startOfDay, boolean ascending) {
        DailyBatteryLife batteryLife = null;

        try {
            QueryBuilder<DailyBatteryLife, Long> queryBuilder = queryBuilder();
            queryBuilder.orderBy("date_in_millis", ascending);
            Where<DailyBatteryLife, Long> where = queryBuilder.where();
            where.eq("date_in_millis", startOfDay);
            // Returns the first match or null; the sort order decides which one wins when several
            // rows share the same start of day.
            batteryLife = queryBuilder.queryForFirst();
        } catch (Exception e) {
            ErrorLogger.getInstance().logError("Unable to query daily battery life by date_in_millis", e);
        }

        return batteryLife;
    }

    /**
     * Deletes all daily battery life entries up to the end of the day given by millisecondsSinceEpoch.
     *
     * @param millisecondsSinceEpoch  the value passed to TimeUtils.endOfDay to find the cut-off time.
     * @return the number of entries deleted.
     */
    public int deleteAllBefore(int millisecondsSinceEpoch) {
        // The cut-off is the end of the day containing the argument, so every entry of that day is
        // deleted, not only those before the given instant.
        long endOfDay = TimeUtils.endOfDay(millisecondsSinceEpoch);

        try {
            QueryBuilder<DailyBatteryLife, Long> queryBuilder = queryBuilder();
            Where<DailyBatteryLife, Long> where = queryBuilder.where();
            where.le("date_in_millis", endOfDay);

            DeleteBuilder<DailyBatteryLife, Long> builder = deleteBuilder();
            builder.setWhere(where);
            return builder.delete();
        } catch (SQLException e) {
            ErrorLogger.getInstance().logError("Error deleting old daily battery life entries", e);
        }

        // Reached only when the delete failed.
        return 0;
    }

    /**
     * Delete all daily battery life records.
     *
     * @return the number of daily battery life records deleted.
     */
    public int deleteAll() {
        try {
            DeleteBuilder<DailyBatteryLife, Long> builder = deleteBuilder();
            return builder.delete();
        } catch (SQLException sqe) {
            ErrorLogger.getInstance().logError("Failed to delete all daily battery life records", sqe);
            return 0;
        }
    }
}
