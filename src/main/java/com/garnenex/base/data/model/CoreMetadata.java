package com.garnenex.base.data.model;

import android.annotation.SuppressLint;
import android.content.Context;

import com.garnenex.base.data.contract.DefaultDeviceProvider;
import com.garnenex.base.data.contract.KeyValueStore;
import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;
import com.garnenex.lean.data.model.IntercomCredentials;

/**
 * What the core knows about this install and its registration: the device id and api key that
 * the server handed out, the user, the tenant, the check-in schedule and state, and overrides the
 * user set. Each value is one key of the core key-value store, so it survives restarts; the device
 * counts as registered once it has both a device id and an api key.
 */
public final class CoreMetadata implements CheckinFailureProvider
{
    @SuppressLint("StaticFieldLeak")    // only the application context is kept
    private static volatile CoreMetadata instance;

    private final Context context;
    private final KeyValueStore store;

    private CoreMetadata(Context context, KeyValueStore store) {
        this.context = context;
        this.store = store;
    }

    public static CoreMetadata getInstance(Context context) {
        if (instance == null) {
            synchronized (CoreMetadata.class) {
                if (instance == null) {
                    Context appContext = context.getApplicationContext() != null
                            ? context.getApplicationContext() : context;
                    instance = new CoreMetadata(appContext, new KeyValueDao(appContext));
                }
            }
        }
        return instance;
    }

    //----------------------------------------------------------------------------------------------
    // registration

    public boolean isRegistered() {
        return StringUtils.notEmpty(getDeviceId()) && StringUtils.notEmpty(getApiKey());
    }

    public String getDeviceId() {
        return store.getString("device_id");
    }

    public void setDeviceId(String deviceId) {
        put("device_id", deviceId);
    }

    public String getApiKey() {
        return store.getString("api_key");
    }

    public void setApiKey(String apiKey) {
        put("api_key", apiKey);
    }

    public Maybe<String> getActivationToken() {
        String token = store.getString("activation_token");
        return StringUtils.notEmpty(token) ? Maybe.just(token) : Maybe.<String>nothing();
    }

    public void setActivationToken(String token) {
        put("activation_token", token);
    }

    //----------------------------------------------------------------------------------------------
    // user

    public String getUserId() {
        return store.getString("user_id");
    }

    public void setUserId(String userId) {
        put("user_id", userId);
    }

    public String getEmail() {
        return store.getString("email");
    }

    public void setEmail(String email) {
        put("email", email);
    }

    public String getFullName() {
        return store.getString("full_name");
    }

    public void setFullName(String fullName) {
        put("full_name", fullName);
    }

    //----------------------------------------------------------------------------------------------
    // device

    /**
     * The device as it is now, with the stored overrides and the user.
     */
    public Device getDevice() {
        Device device = new DefaultDeviceProvider(context).getDevice();
        device.id = getDeviceId();
        return device;
    }

    public String getNickname() {
        return store.getString("nickname");
    }

    public void setNickname(String nickname) {
        put("nickname", nickname);
    }

    public String getFriendlyName() {
        return store.getString("friendly_model_name");
    }

    public String getFcmId() {
        return store.getString("fcm_id");
    }

    public void setFcmId(String fcmId) {
        put("fcm_id", fcmId);
    }

    public String getLineNumberOverride() {
        return store.getString("line_number_override");
    }

    public void setLineNumberOverride(String lineNumber) {
        put("line_number_override", lineNumber);
    }

    public String getSafetyNetAttestation() {
        return store.getString("safety_net_attestation");
    }

    public void setSafetyNetAttestation(String attestation) {
        put("safety_net_attestation", attestation);
    }

    /**
     * The version code last stored by the update check; 0 when none is stored yet.
     */
    public int getAppVersionAsInt() {
        Integer version = store.getInteger("app_version");
        return version != null ? version : 0;
    }

    public void setAppVersion(String version) {
        put("app_version", version);
    }

    //----------------------------------------------------------------------------------------------
    // tenant

    public String getTenantId() {
        return store.getString("tenant_id");
    }

    public void setTenantId(int tenantId) {
        put("tenant_id", String.valueOf(tenantId));
    }

    public String getTenantDefaultDidNumber() {
        return store.getString("tenant_default_did_number");
    }

    public void setTenantDefaultDidNumber(String number) {
        put("tenant_default_did_number", number);
    }

    public String getTenantClaimsCallCenterNumber() {
        return store.getString("tenant_claims_call_center_number");
    }

    public void setTenantClaimsCallCenterNumber(String number) {
        put("tenant_claims_call_center_number", number);
    }

    //----------------------------------------------------------------------------------------------
    // settings the device update hands down

    public String getClaimType() {
        return store.getString("claims_type");
    }

    public void setClaimType(String claimType) {
        put("claims_type", claimType);
    }

    public boolean hasCriticalFix() {
        return store.getBoolean("critical_fix", false);
    }

    public void setCriticalFix(boolean critical) {
        store.putString("critical_fix", String.valueOf(critical));
    }

    public Maybe<IntercomCredentials> getIntercomCredentials() {
        String appId = store.getString("intercom_app_id");
        String apiKey = store.getString("intercom_api_key");
        if (StringUtils.isEmpty(appId) || StringUtils.isEmpty(apiKey)) {
            return Maybe.nothing();
        }
        return Maybe.just(new IntercomCredentials(appId, apiKey));
    }

    public void setIntercomCredentials(IntercomCredentials credentials) {
        if (credentials == null) {
            store.remove("intercom_app_id");
            store.remove("intercom_api_key");
            return;
        }
        put("intercom_app_id", credentials.appId);
        put("intercom_api_key", credentials.apiKey);
    }

    //----------------------------------------------------------------------------------------------
    // check-in

    /**
     * The time of day of the daily check-in in milliseconds, or the given default when the server
     * has not set one.
     */
    public long getCheckinTime(long defaultTime) {
        return store.getLong("checkin_time", defaultTime);
    }

    public void setCheckinTime(long time) {
        store.putString("checkin_time", String.valueOf(time));
    }

    public long getCheckinPeriod(long defaultPeriod) {
        return store.getLong("checkin_period", defaultPeriod);
    }

    public void setCheckinPeriod(Long period) {
        put("checkin_period", period != null ? String.valueOf(period) : null);
    }

    @Override
    public int getCheckinFailures() {
        Integer failures = store.getInteger("checkin_failures");
        return failures != null ? failures : 0;
    }

    @Override
    public void setCheckinFailures(int failures) {
        store.putString("checkin_failures", String.valueOf(failures));
    }

    public long getLastFailureTime() {
        return store.getLong("checkin_last_failure", 0L);
    }

    @Override
    public void setLastFailureTime(long time) {
        store.putString("checkin_last_failure", String.valueOf(time));
    }

    public long getLastSuccessfulCheckin() {
        return store.getLong("checkin_last_success", 0L);
    }

    public void setLastSuccessfulCheckin(long time) {
        store.putString("checkin_last_success", String.valueOf(time));
    }

    //----------------------------------------------------------------------------------------------

    /**
     * A null value removes the key, so a cleared value reads back as absent.
     */
    private void put(String key, String value) {
        if (value == null) {
            store.remove(key);
        } else {
            store.putString(key, value);
        }
    }
}
