package com.garnenex.dm.data.model;

import android.location.Location;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One sample of the device's status while it is tracked: where it is, as far as known, and its
 * battery. The location fields are left out of the JSON when no fix was available.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public final class StatusUpdate {

    @JsonProperty("latitude")
    public Double latitude;
    @JsonProperty("longitude")
    public Double longitude;
    /**
     * Radius in metres of 68% confidence, as Location reports it.
     */
    @JsonProperty("accuracy")
    public Float accuracy;
    @JsonProperty("provider")
    public String provider;
    /**
     * Time of the fix, in milliseconds since the epoch.
     */
    @JsonProperty("located_at")
    public Long locatedAt;
    /**
     * Battery charge in percent, null when unknown.
     */
    @JsonProperty("battery_level")
    public Integer batteryLevel;
    @JsonProperty("charging")
    public boolean charging;
    @JsonProperty("created_at")
    public long createdAt;

    public StatusUpdate() {
    }

    public StatusUpdate(Location location, Integer batteryLevel, boolean charging, long createdAt) {
        if (location != null) {
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
            this.accuracy = location.hasAccuracy() ? location.getAccuracy() : null;
            this.provider = location.getProvider();
            this.locatedAt = location.getTime();
        }
        this.batteryLevel = batteryLevel;
        this.charging = charging;
        this.createdAt = createdAt;
    }

    @JsonIgnore
    public final boolean hasLocation() {
        return latitude != null && longitude != null;
    }

    /**
     * @return the distance in metres between the two fixes; both must have a location
     */
    @JsonIgnore
    public final float distanceTo(StatusUpdate other) {
        float[] results = new float[1];
        Location.distanceBetween(latitude, longitude, other.latitude, other.longitude, results);
        return results[0];
    }
}
