package com.garnenex.diagnostic.data.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.garnenex.base.util.ErrorLogger;
import com.garnenex.diagnostic.data.model.BatteryLifeSnapshot;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/**
 * Data access object for BatteryLifeSnapshot objects.
 *
 */
public class BatteryLifeSnapshotDao extends BaseDaoImpl<BatteryLifeSnapshot, Integer> {
    public BatteryLifeSnapshotDao(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, BatteryLifeSnapshot.class);
    }

    /**
     * Query for all battery life snapshots.
     *
     * @param ascending   true to return snapshots in ascending order, false to return in descending order.
     * @return  a list of battery life snapshots.
     */
    public List<BatteryLifeSnapshot> queryForAll(boolean ascending) {
        try {
            QueryBuilder<BatteryLifeSnapshot, Integer> qb = queryBuilder();
            // Ordering by id, so "ascending" means insertion order of the generated ids, not time
            // order.
            qb.orderBy("id", ascending);
            return qb.query();
        } catch (SQLException sqe) {
            // Errors are logged and an empty list is returned, so callers never see null.
            ErrorLogger.getInstance().logError("Unable to query for all battery life snapshots", sqe);
            return Collections.emptyList();
        }
    }

    /**
     * Queries for all battery life snapshots between a specified start time and end time.
     *
     * @param startTime   the start time.
     * @param endTime     the end time.
     * @return  List of battery life snapshots.
     */
    public List<BatteryLifeSnapshot> queryForAllBetween(long startTime, long endTime) {
        try {
            QueryBuilder<BatteryLifeSnapshot, Integer> queryBuilder = queryBuilder();
            // Always newest id first, regardless of the time range.
            queryBuilder.orderBy("id", false);
            // Only snapshots wholly inside the range match: start at or after startTime and end at
            // or before endTime, both bounds inclusive.
            Where<BatteryLifeSnapshot, Integer> where = queryBuilder.where();
            where.le("endTime", endTime);
            where.and();
            where.ge("startTime", startTime);

            return queryBuilder.query();
        } catch (SQLException sqe) {
            ErrorLogger.getInstance().logError("Error querying for charge rates", sqe);
            return Collections.emptyList();
        }
    }

    /**
     * Delete all battery life snapshots.
     *
     * @return  number of battery snapshots deleted.
     */
    public int deleteAll() {
        try {
            DeleteBuilder<BatteryLifeSnapshot, Integer> builder = deleteBuilder();
            // A delete builder with no where clause removes every row; returns 0 if the delete
            // fails.
            return builder.delete();
        } catch (SQLException sqe) {
            ErrorLogger.getInstance().logError("Failed to delete all battery life snapshot records", sqe);
            return 0;
        }
    }

    /**
     * Delete all battery life snapshots collected before a specified timestamp.
     *
     * @param timestamp   the timestamp.
     * @return  the number of snapshots deleted.
     */
    public int deleteAllBefore(long timestamp) {
        try {
            QueryBuilder<BatteryLifeSnapshot, Integer> queryBuilder = queryBuilder();
            // The query builder is used only to build the where clause handed to the delete
            // builder.
            Where<BatteryLifeSnapshot, Integer> where = queryBuilder.where();
            where.le("endTime", timestamp);

            DeleteBuilder<BatteryLifeSnapshot, Integer> builder = deleteBuilder();
            builder.setWhere(where);

            return builder.delete();
        } catch (SQLException sqe) {
            ErrorLogger.getInstance().logError("Failed to remove old battery life snapshots", sqe);
            return 0;
        }
    }
}
