package com.garnenex.base.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The user's analytics consent, as posted to the user_analytics resource.
 */
public class AnalyticsConsentsRequest
{
    @JsonProperty("consented")
    public final boolean consented;

    @JsonProperty("changed_at")
    public final String timestamp;

    @JsonProperty("device_id")
    public final String deviceId;

    public AnalyticsConsentsRequest(boolean consented, String timestamp, String deviceId) {
        this.consented = consented;
        this.timestamp = timestamp;
        this.deviceId = deviceId;
    }
}
