/*
 * Mirrors the user's identity and profile into Intercom via IntercomGateway. identify registers
 * the user with the FCM id and device id, adding the email only when the INTERCOM_EMAIL feature is
 * on. It then calls updateProfile to push phone, tenant, server, language, name and branding.
 * Gateway errors for an uninitialized or unregistered gateway are reported to CrashReporter rather
 * than passed to the caller. Super properties are ignored.
 */
package com.garnenex.lean;

import android.app.Application;
import android.content.Context;

import com.garnenex.base.data.contract.ClientFeatureStore;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.data.model.DeviceMetadata;
import com.garnenex.base.data.model.User;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.lean.features.FeatureFlag;
import com.garnenex.lean.intercom.IntercomGateway;
import com.garnenex.setting.AppSettings;

import io.intercom.android.sdk.UserAttributes;

public final class IntercomPeopleTracker implements PeoplePropertyTracker {

    private Context context;
    private ClientFeatureStore features;
    private CoreMetadata coreMetadata;

    /**
     * The feature store and metadata are looked up once here, but the flag itself is read again on
     * every call, so a flag change applies without rebuilding this object.
     */
    public IntercomPeopleTracker(Context context) {
        this.context = context;
        features = CoreDatabase.getInstance(context).getClientFeatureDao();
        coreMetadata = CoreMetadata.getInstance(context);
    }

    @Override
    public void identify(DeviceMetadata deviceMetadata, String brandName) {
        try {
            IntercomGateway intercom = IntercomGateway.getInstance();
            Application application = (Application) context.getApplicationContext();
            // The flag decides whether Intercom receives the email; with it off the user is
            // registered with a null email.
            if (features.isEnabled(FeatureFlag.INTERCOM_EMAIL.key)) {
                intercom.registerUser(
                        application,
                        coreMetadata.getFcmId(),
                        deviceMetadata.getUser().getEmail(),
                        deviceMetadata.getDeviceId()
                );
            } else {
                intercom.registerUser(
                        application,
                        coreMetadata.getFcmId(),
                        null,
                        deviceMetadata.getDeviceId()
                );
            }
            // Reached only when registerUser did not throw, so attributes go to the user
            // registered just above.
            updateProfile(deviceMetadata, brandName);
        } catch (IntercomGateway.UninitializedException e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    @Override
    public void updateProfile(DeviceMetadata deviceMetadata, String brandedName) {
        // Requires deviceMetadata to carry a user; only the gateway call further down sits inside
        // a try.
        User user = deviceMetadata.getUser();
        UserAttributes.Builder builder = new UserAttributes.Builder()
                .withPhone(deviceMetadata.getLineNumber(context))
                .withCustomAttribute("Tenant Id", user.getTenantId())
                .withCustomAttribute("Server", AppSettings.getApiHost())
                .withCustomAttribute("Language", user.getLanguage())
                .withCustomAttribute("Full Name", user.getFullName())
                .withCustomAttribute("Application branding", brandedName);

        UserAttributes attributes;
        // The email attribute is gated by the same flag identify uses, so the email is either sent
        // on both paths or on neither.
        if (features.isEnabled(FeatureFlag.INTERCOM_EMAIL.key)) {
            attributes = builder.withCustomAttribute("$email", user.getEmail()).build();
        } else {
            attributes = builder.build();
        }
        try {
            IntercomGateway.getInstance().updateUser(attributes);
        } catch (IntercomGateway.UninitializedException | IntercomGateway.UnregisteredException e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    @Override
    public void setProperty(@Property String propertyKey, Object value) {
        // A single custom attribute is pushed on its own; gateway errors are logged exactly as in
        // updateProfile.
        UserAttributes attributes = new UserAttributes.Builder().withCustomAttribute(propertyKey, value).build();
        try {
            IntercomGateway.getInstance().updateUser(attributes);
        } catch (IntercomGateway.UninitializedException | IntercomGateway.UnregisteredException e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Empty: this tracker has no super properties, so inside a composite only the other trackers
     * act on this call.
     */
    @Override
    public void setSuperProperty(@Property String propertyKey, Object value) {

    }
}
