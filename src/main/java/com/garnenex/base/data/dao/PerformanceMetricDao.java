/*
 * An ORMLite DAO for PerformanceMetric rows with Long ids that uses only the operations it
 * inherits from BaseDaoImpl.
 */
package com.garnenex.base.data.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.garnenex.base.data.model.PerformanceMetric;

import java.sql.SQLException;

public class PerformanceMetricDao extends BaseDaoImpl<PerformanceMetric, Long> {

    public PerformanceMetricDao(ConnectionSource connectionSource, Class<PerformanceMetric> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

}
