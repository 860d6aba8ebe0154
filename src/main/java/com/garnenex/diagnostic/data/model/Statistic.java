package com.garnenex.diagnostic.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One aggregate statistic of the device statistics; an empty one has a mean of NaN.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Statistic {
    @JsonProperty("mean")
    private double mean = Double.NaN;

    public Statistic() {
    }

    public double getMean() {
        return mean;
    }
}
