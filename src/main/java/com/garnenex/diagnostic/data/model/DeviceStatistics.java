/*
 * Holds statistic groups keyed by Facet and offers lookups of mean charge and discharge rates,
 * returning NaN where a facet or statistic is absent. Instances are kept as JSON in a key-value
 * store under the key "statistics": writeToKvDao serializes the map, and fromKvDao or fromContext
 * read it back. They fall back to an empty set when no value is stored or, for fromContext, when
 * reading fails.
 */
package com.garnenex.diagnostic.data.model;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.KeyValueDao;

import java.io.IOException;
import java.util.Map;

/**
 * Aggregate statistics for all the devices
 */
public class DeviceStatistics {
    /**
     * Shared instance over an immutable empty map, returned by fromKvDao when nothing has been
     * stored.
     */
    public static final DeviceStatistics empty = new DeviceStatistics(java.util.Collections.<Facet, StatisticGroup>emptyMap());

    /* Basic structure */
    private final Map<Facet, StatisticGroup> statistics;
    protected DeviceStatistics(Map<Facet, StatisticGroup> statistics) {
        this.statistics = statistics;
    }
    public boolean isEmpty() {
        return statistics.isEmpty();
    }

    /* Accessors for specific values */
    public double getMeanChargeRateLow(ChargerType ct) {
        return getMeanValue(ct.getLowFacet());
    }
    public double getMeanChargeRateHigh(ChargerType ct) {
        return getMeanValue(ct.getHighFacet());
    }
    public double getBuildTypeMeanDischargeRate() {
        StatisticGroup group = getFacet(Facet.DISCHARGE_RATE);
        if(group != null) {
            Statistic stat = group.getByBuildType();
            if(stat != null) return stat.getMean();
        }
        return Double.NaN;
    }
    public double getMyMeanDischargeRate() {
        StatisticGroup group = getFacet(Facet.DISCHARGE_RATE);
        if(group != null) {
            Statistic stat = group.getMe();
            if(stat != null) return stat.getMean();
        }
        return Double.NaN;
    }

    /* Basic accessors */
    public StatisticGroup getFacet(Facet facet) {
        return statistics.get(facet);
    }
    /**
     * NaN rather than 0 signals a missing facet; test it with Double.isNaN, since NaN never equals
     * itself.
     */
    private double getMeanValue(Facet facet) {
        StatisticGroup group = getFacet(facet);
        return (group != null) ? group.meanValue() : Double.NaN;
    }

    /* Conversion from and to JSON */
    @JsonCreator
    private static DeviceStatistics fromMap( Map<Facet, StatisticGroup> v ) {
        // Jackson calls this when deserializing, so the JSON is read as a bare map of facets to
        // groups; together with toValue it makes the object's JSON form just that map.
        return new DeviceStatistics( v );
    }
    @JsonValue
    private Map<Facet, StatisticGroup> toValue() {
        return this.statistics;
    }

    public void writeToKvDao(KeyValueDao kvDao) throws IOException {
        // Writes the raw map, the same shape toValue produces, so fromKvDao can parse it back into
        // a DeviceStatistics.
        kvDao.putString("statistics", new ObjectMapper().writeValueAsString(this.statistics));
    }
    public static DeviceStatistics fromKvDao(KeyValueDao kvDao) throws IOException {
        String data = kvDao.readValue("statistics");
        if(data == null) {
            return DeviceStatistics.empty;
        } else {
            return new ObjectMapper().readValue(data, DeviceStatistics.class);
        }
    }
    public static DeviceStatistics fromContext(Context context) {
        // Load statistics
        KeyValueDao kvDao = CoreDatabase.getInstance(context).getConfigDao();
        try {
            return DeviceStatistics.fromKvDao(kvDao);
        } catch (IOException e) {
            // A read or parse failure yields a new empty instance instead of passing the exception
            // on.
            return new DeviceStatistics(java.util.Collections.<Facet, StatisticGroup>emptyMap());
        }
    }
}
