/*
 * Holds the four deductible thresholds and their update time as bound by Jackson, ignoring unknown
 * keys. Each threshold starts as a zero-valued DefaultThreshold, so a JSON object lacking a key
 * leaves that field non-null.
 */
package com.garnenex.protection.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Deductibles {

    @JsonProperty("mechanical")
    public Threshold mechanical = new DefaultThreshold();
    @JsonProperty("lost")
    public Threshold lost = new DefaultThreshold();
    @JsonProperty("accidental")
    public Threshold accidental = new DefaultThreshold();
    @JsonProperty("theft")
    public Threshold theft = new DefaultThreshold();
    @JsonProperty("_lastUpdated")
    public long lastUpdated;

}
