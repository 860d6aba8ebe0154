/*
 * Returns the traffic records for the window between the given start and end timestamps.
 */
package com.garvimex.base.data.usage.source;

import com.garvimex.base.data.usage.traffic.TrafficRecord;

import java.util.List;

public abstract class TrafficQuery {

    public abstract List<TrafficRecord> query(long startTimestamp, long endTimestamp);
}
