/*
 * Snapshot of the client that Jackson serializes under the snake_case keys below. It holds the app
 * version code from VersionProvider, the SDK level of the running Android OS, and the device type
 * held in CoreMetadata. All three are captured once in the constructor and never change
 * afterwards.
 */
package com.garnenex.registration.data.model;

import android.content.Context;
import android.os.Build;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.diagnostic.data.provider.VersionProvider;

public class Precheck {

    @JsonProperty("client_version_code")
    private int clientVersionCode;

    @JsonProperty("build_sdk")
    private int buildSdk;

    @JsonProperty("device_type")
    private String type;

    public Precheck(Context context) {
        this.clientVersionCode = new VersionProvider(context).getVersion().getCode();
        this.buildSdk = Build.VERSION.SDK_INT;
        this.type = CoreMetadata.getInstance(context).getDevice().type;
    }

    public int getClientVersionCode() {
        return clientVersionCode;
    }

    public int getBuildSdk() {
        return buildSdk;
    }

    public String getType() {
        return type;
    }

}
