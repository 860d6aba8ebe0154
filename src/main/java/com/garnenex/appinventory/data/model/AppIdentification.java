/*
 * Jackson-mapped record describing one installed app for identification, built from a PackageInfo
 * and a stored AndroidApp plus supplied SHA-1 and signature strings.
 */
package com.garnenex.appinventory.data.model;

import android.content.pm.PackageInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped when reading instead of causing a failure.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppIdentification {

    @JsonProperty("version_code")
    public Integer versionCode;
    @JsonProperty("system_app")
    public Boolean systemApp;
    @JsonProperty("sha1")
    public String sha1;
    @JsonProperty("package_name")
    public String packageName;
    @JsonProperty("install_path")
    public String installPath;
    @JsonProperty("version_name")
    public String versionName;
    @JsonProperty("display_name")
    public String displayName;
    @JsonProperty("confidence_hash")
    public String confidenceHash;
    @JsonProperty("signatures")
    public String signatures;
    @JsonProperty("installer_package_name")
    public String installerPackageName;

    /**
     * Lets Jackson create an empty instance and then set fields from JSON.
     */
    public AppIdentification() {

    }

    /**
     * Version data and install path come from packageInfo; name, confidence hash, system flag and
     * installer come from androidApp. packageInfo.applicationInfo must be non-null, or reading
     * sourceDir throws NullPointerException.
     */
    public AppIdentification(PackageInfo packageInfo, AndroidApp androidApp, String sha1, String signature) {
        this.versionCode = packageInfo.versionCode;
        this.systemApp = androidApp.systemApp;
        this.sha1 = sha1;
        this.packageName = androidApp.packageName;
        this.installPath = packageInfo.applicationInfo.sourceDir;
        this.versionName = packageInfo.versionName;
        this.displayName = androidApp.displayName;
        this.confidenceHash = androidApp.confidenceHash;
        this.signatures = signature;
        this.installerPackageName = androidApp.installerPackageName;
    }

}
