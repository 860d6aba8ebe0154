/*
 * Mirrors the signed-in user into Mixpanel through a MixpanelAPI client shared with the event
 * tracker. The constructor first tries updatePushToken, then builds a server-and-branding map and
 * passes it to the client. identify picks an identifier, preferring the email and falling back to
 * the device id. Only if one exists does it run registerSuperProperties, setPeopleProperties and
 * updatePushToken, then pass the stored map on through getPeople(). updateProfile repeats just the
 * two property steps, and JSON errors are reported to CrashReporter rather than thrown.
 */
package com.garnenex.lean;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.data.model.DeviceMetadata;
import com.garnenex.base.data.model.User;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.util.StringUtils;
import com.garnenex.setting.AppSettings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class MixpanelPeopleTracker implements PeoplePropertyTracker {

    private MixpanelAPI mixpanel;
    private CoreMetadata coreMetadata;
    /**
     * Built once in the constructor with the server and branding of that moment, and reused by
     * identify.
     */
    private Map<String, Object> superProperties;

    public MixpanelPeopleTracker(MixpanelAPI mixpanel, final String brandName, CoreMetadata coreMetadata) {
        this.mixpanel = mixpanel;
        this.coreMetadata = coreMetadata;
        updatePushToken();
        // Double-brace initialization creates an anonymous HashMap subclass. It is built after
        // updatePushToken, which does not read it.
        superProperties = new HashMap<String, Object>(2) {{
            put("Server", AppSettings.getApiHost());
            put("Application branding", brandName);
        }};
        this.mixpanel.a(superProperties);
    }

    @Override
    public void identify(DeviceMetadata deviceMetadata, String brandedName) {
        String distinctId = deviceMetadata.getUser().getEmail();
        String deviceId = deviceMetadata.getDeviceId();
        boolean validId = true;
        // The email wins over the device id. For example, with the email empty and the device id
        // present, the device id is used for all three calls. With both empty, validId stays false
        // and nothing further runs.
        if (StringUtils.notEmpty(distinctId)) {
            mixpanel.a(distinctId, (String) null);
            mixpanel.a(distinctId);
            mixpanel.getPeople().a(distinctId);
        } else if (StringUtils.notEmpty(deviceId)) {
            mixpanel.a(deviceId, (String) null);
            mixpanel.a(deviceId);
            mixpanel.getPeople().a(deviceId);
        } else {
            validId = false;
        }
        // Without an identifier, identify sends no properties at all.
        if (validId) {
            registerSuperProperties(deviceMetadata, brandedName);
            setPeopleProperties(deviceMetadata.getUser(), brandedName);
            // The push token check is repeated here after the identity calls, so it runs twice for
            // an identify that follows construction.
            updatePushToken();
            mixpanel.getPeople().a(superProperties);
        }
    }

    /**
     * No identity step: properties are sent under whatever identity the client currently holds.
     */
    @Override
    public void updateProfile(DeviceMetadata deviceMetadata, String brandedName) {
        registerSuperProperties(deviceMetadata, brandedName);
        setPeopleProperties(deviceMetadata.getUser(), brandedName);
    }

    private void registerSuperProperties(DeviceMetadata deviceMetadata, String brandedName) {
        try {
            User user = deviceMetadata.getUser();
            JSONObject properties = new JSONObject();
            // JSONObject.put rejects non-finite numbers with JSONException, which the catch logs.
            // A null value leaves the key out instead of failing.
            properties.put("$email", user.getEmail());
            properties.put("Tenant Id", user.getTenantId());
            properties.put("Server", AppSettings.getApiHost());
            properties.put("Device id", deviceMetadata.getDeviceId());
            properties.put("Application branding", brandedName);
            mixpanel.a(properties);
        } catch (JSONException e) {
            CrashReporter.getInstance().logError("Failed to update super metrics, invalid json value", e);
        }
    }

    private void updatePushToken() {
        String fcmId = coreMetadata.getFcmId();
        // Both conditions must hold: the people check must return non-null and an FCM id must be
        // stored. Otherwise nothing is sent and no error is raised.
        if (mixpanel.getPeople().d() != null && StringUtils.notEmpty(fcmId)) {
            mixpanel.getPeople().b(fcmId);
        }
    }

    private void setPeopleProperties(User user, String brandedName) {
        MixpanelAPI.People people = mixpanel.getPeople();
        people.a("$email", user.getEmail());
        // Tenant id goes through Integer.valueOf here, whereas registerSuperProperties puts the
        // raw getTenantId value.
        people.a("Tenant Id", Integer.valueOf(user.getTenantId()));
        people.a("Server", AppSettings.getApiHost());
        people.a("Language", user.getLanguage());
        people.a("Full Name", user.getFullName());
        people.a("Application branding", brandedName);
    }

    @Override
    public void setProperty(@Property String propertyKey, Object value) {
        mixpanel.getPeople().a(propertyKey, value);
    }

    @Override
    public void setSuperProperty(@Property String propertyKey, Object value) {
        // A one-key JSON object, so only this property is passed on; if JSON fails, the error is
        // logged and the property is dropped.
        try {
            JSONObject metric = new JSONObject();
            metric.put(propertyKey, value);
            mixpanel.a(metric);
        } catch (JSONException e) {
            CrashReporter.getInstance().logError("Failed to update super metric, invalid json value", e);
        }
    }

}
