/*
 * Names a performance metric in the performance_metric_keys table. Each PerformanceMetric row
 * points back here through key_id, and ORMLite exposes those rows as the lazy metrics collection.
 */
package com.garnenex.base.data.model;

import com.j256.ormlite.dao.LazyForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.garnenex.base.data.dao.PerformanceMetricKeyDao;

@DatabaseTable(daoClass = PerformanceMetricKeyDao.class, tableName = "performance_metric_keys")
public class PerformanceMetricKey
{
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_KEY = "key";

    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private long id;

    /**
     * Being lazy, each iteration runs a database query, so it needs an open connection.
     */
    @ForeignCollectionField()
    public LazyForeignCollection<PerformanceMetric, Long> metrics;

    @DatabaseField(columnName = COLUMN_KEY)
    public String key;

    /**
     * No-arg constructor that ORMLite uses to build rows when reading.
     */
    public PerformanceMetricKey() {

    }

    public PerformanceMetricKey(String key) {
        this.key = key;

    }
}
