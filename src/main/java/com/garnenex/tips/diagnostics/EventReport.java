/*
 * Jackson-serializable pair of a device event list and a string metrics map. The private fields
 * are written under the keys "events" and "metrics" through their JsonProperty annotations.
 */
package com.garnenex.tips.diagnostics;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.garnenex.base.data.model.DeviceEvent;

import java.util.HashMap;
import java.util.List;

public final class EventReport {
    @JsonProperty("events")
    private List<DeviceEvent> events;
    @JsonProperty("metrics")
    private HashMap<String, String> metrics;

    public EventReport(List<DeviceEvent> events, HashMap<String, String> metrics) {
        this.events = events;
        this.metrics = metrics;
    }
}
