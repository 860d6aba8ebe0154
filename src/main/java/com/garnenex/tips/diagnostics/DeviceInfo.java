/*
 * Builds a Jackson-serializable description of the device. The caller supplies the carrier name
 * and platform type. The OS release string and model name are read from android.os.Build when the
 * object is constructed.
 */
package com.garnenex.tips.diagnostics;

import android.os.Build;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Holds info related to a user's device.
 */
public final class DeviceInfo {
    @JsonProperty("carrier_name")
    public String carrierName;

    @JsonProperty("model_name")
    public String modelName;

    @JsonProperty("platform_version_name")
    public String platformVersionName;

    @JsonProperty("platform_type_name")
    public String platformTypeName;

    public DeviceInfo(String carrierName, String platformTypeName) {
        this.carrierName = carrierName;
        this.platformTypeName = platformTypeName;
        platformVersionName = Build.VERSION.RELEASE;
        modelName = Build.MODEL;
    }

}
