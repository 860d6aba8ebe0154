package com.garnenex.base.data.model;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;
import com.garnenex.gdpr.consent.ConsentRecord;

import java.util.ArrayList;

/**
 * The description of this install that registration and the device update send to the server
 * (built by DefaultDeviceProvider) and that the server sends back for a registered device.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Device implements DeviceMetadata
{
    @JsonProperty("id")
    public String id;

    /**
     * The key the server hands a newly registered device; later requests authenticate with it.
     */
    @JsonProperty("api_key")
    public String apiKey;

    @JsonProperty("uid")
    public String uid;

    @JsonProperty("type")
    public String type;

    @JsonProperty("platform")
    public String platform;

    @JsonProperty("device_type")
    public int deviceType;

    @JsonProperty("build_brand")
    public String buildBrand;

    @JsonProperty("build_model")
    public String buildModel;

    @JsonProperty("build_release")
    public String buildRelease;

    @JsonProperty("build_sdk")
    public int buildSdk;

    @JsonProperty("client_version_code")
    public int clientVersionCode;

    @JsonProperty("friendly_model_name")
    public String friendlyModelName;

    @JsonProperty("line_number")
    public String lineNumber;

    @JsonProperty("line_number_override")
    public String lineNumberOverride;

    @JsonProperty("mobile_country_code")
    public String mobileCountryCode;

    @JsonProperty("mobile_network_code")
    public String mobileNetworkCode;

    @JsonProperty("group_id_level1")
    public String groupIdLevel1;

    @JsonProperty("fcm_id")
    public String fcmId;

    @JsonProperty("source")
    public String source;

    @JsonProperty("rooted")
    public boolean rooted;

    @JsonProperty("advanced_support")
    public boolean advancedSupport;

    @JsonProperty("tenant_backup_limit")
    public Long tenantBackupLimit;

    /**
     * The code the SMS verification handed over, sent only when present.
     */
    @JsonIgnore
    public Maybe<String> requestVerificationCode = Maybe.nothing();

    @JsonProperty("consents")
    public ArrayList<ConsentRecord> gdprConsents = new ArrayList<>();

    @JsonProperty("user")
    public User user;

    public Device() {
    }

    @JsonProperty("request_verification_code")
    String getRequestVerificationCode() {
        return requestVerificationCode != null && requestVerificationCode.hasValue()
                ? requestVerificationCode.getValue() : null;
    }

    @Override
    @JsonIgnore
    public String getDeviceId() {
        return id;
    }

    /**
     * The stored override wins over the number read from the SIM.
     */
    @Override
    @JsonIgnore
    public String getLineNumber(Context context) {
        if (StringUtils.notEmpty(lineNumberOverride)) {
            return lineNumberOverride;
        }
        return lineNumber;
    }

    @Override
    @JsonIgnore
    public Long getTenantBackupLimit() {
        return tenantBackupLimit;
    }

    @Override
    @JsonIgnore
    public User getUser() {
        return user;
    }
}
