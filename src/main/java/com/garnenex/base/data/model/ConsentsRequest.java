package com.garnenex.base.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One consent the user gave, as posted to the data_subjects resource.
 */
public class ConsentsRequest
{
    @JsonProperty("user_id")
    public final String userId;

    @JsonProperty("consent_guid")
    public final String consentGuid;

    @JsonProperty("source")
    public final String source;

    @JsonProperty("consented_at")
    public final String timestamp;

    @JsonProperty("device_id")
    public final String deviceId;

    public ConsentsRequest(String userId, String consentGuid, String source, String timestamp, String deviceId) {
        this.userId = userId;
        this.consentGuid = consentGuid;
        this.source = source;
        this.timestamp = timestamp;
        this.deviceId = deviceId;
    }
}
