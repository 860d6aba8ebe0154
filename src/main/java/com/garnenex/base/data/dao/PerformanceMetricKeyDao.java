/*
 * Stores metric names as PerformanceMetricKey rows and records timed measurements as
 * PerformanceMetric rows built from a key. recordDuration by name first resolves the name through
 * findOrCreateKey, then writes the metric through a second DAO. That DAO field starts null and
 * must be set with setPerformanceMetricDao before recordDuration or clean is called. clean empties
 * metrics first, then keys.
 */
package com.garnenex.base.data.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.garnenex.base.data.model.PerformanceMetric;
import com.garnenex.base.data.model.PerformanceMetricKey;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.base.util.PerformanceMonitor;

import java.sql.SQLException;
import java.util.List;

public class PerformanceMetricKeyDao extends BaseDaoImpl<PerformanceMetricKey, Long> implements PerformanceMonitor.DurationRecorder {

    private Dao<PerformanceMetric, Long> perfMetricDao = null;

    public PerformanceMetricKeyDao(ConnectionSource connectionSource, Class<PerformanceMetricKey> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public void setPerformanceMetricDao(Dao<PerformanceMetric, Long> perfMetricDao) {
        this.perfMetricDao = perfMetricDao;
    }

    public Dao<PerformanceMetric, Long> getPerformanceMetricDao() {
        return perfMetricDao;
    }

    /**
     * When no row has the key, one is inserted and the method calls itself to return the row as
     * stored; if several rows match, the first is returned. An insert that affects no rows throws
     * SQLException.
     */
    public PerformanceMetricKey findOrCreateKey(String key) throws SQLException {
        List<PerformanceMetricKey> result = queryForEq("key", key);
        if (result.isEmpty()) {
            int insertCount = create(new PerformanceMetricKey(key));
            if (insertCount > 0) {
                return findOrCreateKey(key);
            } else {
                throw new SQLException("Failed to insert key " + key);
            }
        } else {
            return result.get(0);
        }
    }

    /**
     * Requires setPerformanceMetricDao to have been called; perfMetricDao is null until then.
     */
    public void recordDuration(PerformanceMetricKey perfKey, long startTime, long endTime, boolean success) throws SQLException {
        PerformanceMetric perfMetric = new PerformanceMetric(perfKey, startTime, endTime, success);
        perfMetricDao.create(perfMetric);
    }

    @Override
    public void recordDuration(String key, long startTime, long endTime, boolean success) throws SQLException {
        PerformanceMetricKey perfKey = findOrCreateKey(key);
        recordDuration(perfKey, startTime, endTime, success);
    }

    public void clean() {
        try {
            // Metrics are deleted before the keys they were built from, so no metric is left
            // pointing at a deleted key; a failure in the first delete skips the second.
            perfMetricDao.deleteBuilder().delete();
            deleteBuilder().delete();
        } catch (SQLException e) {
            CrashReporter.getInstance().logError("Error cleaning performance metric db", e);
        }
    }
}
