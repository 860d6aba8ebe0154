/*
 * ORMLite row for one performance measurement in performance_metrics. Each row holds a timestamp,
 * a long value and whether the measurement ran on the main thread. It links to its
 * PerformanceMetricKey through the key_id foreign column, and the database generates the id on
 * insert.
 */
package com.garnenex.base.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garnenex.base.data.dao.PerformanceMetricDao;

@DatabaseTable(daoClass = PerformanceMetricDao.class, tableName = "performance_metrics")
public class PerformanceMetric
{
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_KEY_ID = "key_id";
    public static final String COLUMN_TIME = "timestamp";
    public static final String COLUMN_VALUE = "value";
    public static final String COLUMN_MAIN_THREAD = "main_thread";

    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private long id;

    /**
     * Only the key's id is stored. Without ORMLite auto-refresh, a loaded metric's key object
     * carries just that id.
     */
    @DatabaseField(columnName = COLUMN_KEY_ID, foreign = true)
    public PerformanceMetricKey key;

    @DatabaseField(columnName = COLUMN_TIME)
    public long timestamp;

    @DatabaseField(columnName = COLUMN_VALUE)
    public long value;

    @DatabaseField(columnName = COLUMN_MAIN_THREAD)
    public boolean mainThread;

    /**
     * No-arg constructor that ORMLite uses to build rows when reading.
     */
    public PerformanceMetric() {

    }

    public PerformanceMetric(PerformanceMetricKey key, long timestamp, long value, boolean mainThread) {
        this.key = key;
        this.timestamp = timestamp;
        this.value = value;
        this.mainThread = mainThread;
    }
}
