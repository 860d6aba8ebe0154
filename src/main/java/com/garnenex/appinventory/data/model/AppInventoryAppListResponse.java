/*
 * JSON response that holds DeltaAppInventoryResponse entries under "apps" and a "reinventory"
 * flag; unknown keys are ignored when reading.
 */
package com.garnenex.appinventory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppInventoryAppListResponse {

    @JsonProperty("apps")
    public List<DeltaAppInventoryResponse> apps;

    @JsonProperty("reinventory")
    public Boolean reinventory;

    /**
     * No-argument constructor that Jackson uses before it fills fields from JSON.
     */
    protected AppInventoryAppListResponse() {
    }

    public AppInventoryAppListResponse(List<DeltaAppInventoryResponse> apps, boolean reinventory) {
        this.apps = apps;
        this.reinventory = reinventory;
    }
    /**
     * The empty list is immutable, so adding to apps on this response throws
     * UnsupportedOperationException.
     */
    public static AppInventoryAppListResponse emptyResponse() {
        return new AppInventoryAppListResponse(Collections.emptyList(), false);
    }
}
