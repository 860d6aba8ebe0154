package com.garnenex.lean.analytics;

import com.garnenex.base.util.SpareHolder;
import com.garnenex.lean.data.model.Analytic;

import java.util.HashMap;
import java.util.Map;

/**
 * Decorates a Map of Analytic properties with the timestamp of the event
 *
 */
public final class AnalyticsTimestamper {


    /** Helper handed in at construction */
    private SpareHolder mHelper;


    /** Constructor
     *
     * @param mHelper the helper to keep
     */
    public AnalyticsTimestamper(SpareHolder mHelper) {

        this.mHelper = mHelper;

    }

    /** Create or update a Map of Analytic properties with a timestamp for the time of the event.
     * An existing timestamp is left unchanged.
     *
     * @param analyticProps Map of Analytic.Property key/values, or null
     */
    public final Map<String, Object> addTimestamp(Map<String, Object> analyticProps) {

        // Create a Map; or add the timestamp of this field to it
        if (analyticProps == null || analyticProps.isEmpty()) {

            // A null or empty input gets a new map, so an empty map passed in is never changed and
            // the caller must use the returned one.
            final Map<String, Object> timedMap = new HashMap<>();

            // Add the current timestamp as epoch milliseconds
            timedMap.put( Analytic.Property.EPOCH_TIMESTAMP.name, System.currentTimeMillis());

            return timedMap;
        }

        // Simply return, if the timestamp is already present
        if ( analyticProps.get( Analytic.Property.EPOCH_TIMESTAMP.name ) != null ) {

            // Only a non-null value counts as present; a key mapped to null is overwritten below.
            return analyticProps;
        }

        // Add a timestamp if it is not there
        analyticProps.put(Analytic.Property.EPOCH_TIMESTAMP.name, System.currentTimeMillis());

        // A non-empty input map is changed in place, so it must be mutable.
        return analyticProps;
    }

}
