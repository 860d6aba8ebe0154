/*
 * Jackson model of the server's device update reply, which also serves as the DeviceMetadata
 * source for the core. Most fields bind straight from their JSON keys, but the user arrives nested
 * under "_embedded" and is unwrapped by a setter. Collection and statistics fields start with
 * empty defaults, so a reply that omits them leaves them non-null. getLineNumber picks among three
 * sources in a fixed order of precedence.
 */
package com.garnenex.base.data.model;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.garnenex.common.api.Wrapped;
import com.garnenex.common.util.StringUtils;
import com.garnenex.diagnostic.data.model.DeviceStatistics;
import com.garnenex.gdpr.consent.ConsentRecord;
import com.garnenex.lean.data.model.IntercomCredentials;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DeviceUpdateResponse implements DeviceMetadata
{
    @JsonProperty("id")
    public String id;

    @JsonProperty("api_key")
    public String apiKey;

    @JsonProperty("line_number_override")
    public String lineNumberOverride;

    @JsonProperty("tenant_backup_limit")
    public Long tenantBackupLimit;

    @JsonIgnore
    public User user;

    /**
     * Jackson calls this for the "_embedded" key. The user field itself is ignored for binding, so
     * this setter is the only way JSON fills it.
     */
    @JsonSetter("_embedded")
    public void setEmbeddedUser(Wrapped<User> user) {
        this.user = user.unwrap();
    }

    @JsonProperty("product_id")
    public String productId;

    @JsonProperty("tenant_id")
    public int tenantId;

    /**
     * Starts as the shared DeviceStatistics.empty instance and keeps it when the reply lacks the
     * key.
     */
    @JsonProperty("statistics")
    public DeviceStatistics statistics = DeviceStatistics.empty;

    @JsonProperty("restricted")
    public boolean isRestricted;

    @JsonProperty("command")
    public List<DeviceUpdateCommand> commands = Collections.emptyList();

    @JsonProperty("features")
    public Map<String, Boolean> features = Collections.emptyMap();

    @JsonProperty("claims_type")
    public String claimsType;

    @JsonProperty("open_hours")
    public CallCenterOpenHour openHours;

    @JsonProperty("checkin_time")
    public Long checkinTime;

    @JsonProperty("checkin_period")
    public Long checkinPeriod;

    @JsonProperty("battery_charge_rate")
    public Integer batteryChargeRate;

    @JsonProperty("battery_discharge_rate")
    public Integer batteryDischargeRate;

    @JsonProperty("intercom_keys")
    public IntercomCredentials intercomCredentials;

    @JsonProperty("live_help_screen_image_android_url")
    public String liveHelpScreenImageUrl;

    @JsonProperty("critical")
    public boolean hasCriticalFix;

    /**
     *  Represents a mapping between the "consents" key of the device update payload and a list of ConsentRecords.
     */
    @JsonProperty("consents")
    public ArrayList<ConsentRecord> gdprConsents = new ArrayList<>();


    @Override
    @JsonIgnore
    public String getDeviceId()
    {
        return id;
    }

    @Override
    @JsonIgnore
    public Long getTenantBackupLimit()
    {
        return tenantBackupLimit;
    }

    /**
     * Order of precedence: the server's override, then the manual override stored in CoreMetadata,
     * then the device's own line number. For example, an empty server override and a manual
     * override of "5550100" return "5550100".
     */
    @Override
    @JsonIgnore
    public String getLineNumber(Context context)
    {
        if (StringUtils.notEmpty(lineNumberOverride)) {
            return lineNumberOverride;
        }
        CoreMetadata metadata = CoreMetadata.getInstance(context);
        String manualLineNumberOverride = metadata.getLineNumberOverride();
        if (StringUtils.notEmpty(manualLineNumberOverride)) {
            return manualLineNumberOverride;
        }

        // Reached only when StringUtils.notEmpty rejects both overrides; it relies on CoreMetadata
        // returning a device.
        return metadata.getDevice().lineNumber;
    }

    @JsonIgnore
    @Override
    public User getUser()
    {
        return user;
    }
}
