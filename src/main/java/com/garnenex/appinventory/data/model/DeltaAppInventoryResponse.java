package com.garnenex.appinventory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The server's answer for one app, keyed by its confidence hash: its classification, whether the
 * app is to be identified or its package uploaded, and its monthly data use over all devices.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeltaAppInventoryResponse {

    @JsonProperty("confidence_hash")
    public String identifier;

    @JsonProperty(AndroidApp.JSON_CLASSIFICATION)
    public String classification;

    @JsonProperty("identify")
    public boolean identify;

    @JsonProperty(AndroidApp.JSON_NEEDS_UPLOAD)
    public boolean upload;

    @JsonProperty(AndroidApp.JSON_MONTHLY_MOBILE_DATA_TOTAL)
    public long monthlyMobileDataTotal;

    @JsonProperty(AndroidApp.JSON_MONTHLY_MOBILE_DATA_MIN)
    public long monthlyMobileDataMin;

    @JsonProperty(AndroidApp.JSON_MONTHLY_MOBILE_DATA_MAX)
    public long monthlyMobileDataMax;

    @JsonProperty(AndroidApp.JSON_MONTHLY_MOBILE_DATA_AVERAGE)
    public long monthlyMobileDataAverage;

    @JsonProperty(AndroidApp.JSON_MONTHLY_WIFI_DATA_TOTAL)
    public long monthlyWifiDataTotal;

    @JsonProperty(AndroidApp.JSON_MONTHLY_WIFI_DATA_MIN)
    public long monthlyWifiDataMin;

    @JsonProperty(AndroidApp.JSON_MONTHLY_WIFI_DATA_MAX)
    public long monthlyWifiDataMax;

    @JsonProperty(AndroidApp.JSON_MONTHLY_WIFI_DATA_AVERAGE)
    public long monthlyWifiDataAverage;

    public String getClassification() {
        return classification;
    }

    public boolean getIdentify() {
        return identify;
    }

    public boolean getUpload() {
        return upload;
    }

    public long getMonthlyMobileDataTotal() {
        return monthlyMobileDataTotal;
    }

    public long getMonthlyMobileDataMin() {
        return monthlyMobileDataMin;
    }

    public long getMonthlyMobileDataMax() {
        return monthlyMobileDataMax;
    }

    public long getMonthlyDataAverage() {
        return monthlyMobileDataAverage;
    }

    public long getMonthlyWifiDataTotal() {
        return monthlyWifiDataTotal;
    }

    public long getMonthlyWifiDataMin() {
        return monthlyWifiDataMin;
    }

    public long getMonthlyWifiDataMax() {
        return monthlyWifiDataMax;
    }

    public long getMonthlyWifiAverage() {
        return monthlyWifiDataAverage;
    }
}
