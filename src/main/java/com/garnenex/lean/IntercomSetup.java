/*
 * Brings Intercom into use once credentials are known. setCredentials saves credentials that
 * differ from the stored ones and then runs updateIntercomState followed by connectIntercom.
 * updateIntercomState resets the gateway and switches it between SDK and logging mode to match the
 * INTERCOM feature flag. connectIntercom initializes the gateway from the stored credentials, then
 * registers the device user and sends their attributes. Both steps return at once while the
 * initialized flag is true.
 */
package com.garnenex.lean;

import android.app.Application;
import android.content.Context;

import com.jalrorio.haslibjni.R;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.data.model.Device;
import com.garnenex.base.util.ClientSession;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.util.Maybe;
import com.garnenex.lean.data.model.IntercomCredentials;
import com.garnenex.lean.features.FeatureFlag;
import com.garnenex.lean.intercom.IntercomGateway;
import com.garnenex.lean.intercom.IntercomUtils;
import com.garnenex.setting.AppSettings;

import io.intercom.android.sdk.UserAttributes;

import java.util.Locale;

public final class IntercomSetup {

    private KeyValueDao dataStore;
    private boolean initialized;
    private IntercomGateway intercomGateway;
    private CrashReporter logger;
    private ClientFeatureDao featureDao;

    private IntercomUtils intercomStateHolder;
    private Context context;
    private CoreMetadata coreMetadata;

    public IntercomSetup(Context context, boolean isSystemFeatureEnabled) {
        this.context = context;
        this.initialized = false;
        this.featureDao = CoreDatabase.getInstance(context.getApplicationContext()).getClientFeatureDao();
        this.coreMetadata = CoreMetadata.getInstance(context.getApplicationContext());
        this.dataStore = CoreDatabase.getInstance(context.getApplicationContext()).getConfigDao();
        this.intercomGateway = IntercomGateway.getInstance();
        this.logger = CrashReporter.getInstance();
        this.intercomStateHolder = new IntercomUtils();
    }

    public void setCredentials(IntercomCredentials credentials) {
        Maybe<IntercomCredentials> existing = coreMetadata.getIntercomCredentials();
        // Credentials count as the same only when both appId and apiKey match. In that case
        // nothing is saved or reconnected; with no stored credentials, any input is saved.
        boolean isExisting = false;
        if (existing.hasValue()) {
            if (existing.hasValue()) {
                isExisting = existing.getValue().appId.equals(credentials.appId) &&
                        existing.getValue().apiKey.equals(credentials.apiKey);
            }
        }
        if (!isExisting) {
            // Saved first because connectIntercom reads the credentials back from coreMetadata,
            // not from the argument.
            coreMetadata.setIntercomCredentials(credentials);
            if (!initialized) {
                // The mode is switched first, so the gateway is already reset and in its new mode
                // when connectIntercom calls initialize.
                updateIntercomState();
                connectIntercom();
            }
        }
    }

    public void updateIntercomState() {
        if (initialized) {
            return;
        }
        try {
            boolean enabled = featureDao.isEnabled(FeatureFlag.INTERCOM.key);
            // The mode changes only when it disagrees with the flag: flag on while logging becomes
            // SDK, and flag off while in SDK becomes logging. For example, with the flag on and
            // the gateway already in SDK mode, both booleans are false and the mode stays as it
            // is.
            boolean shouldUseSdk = enabled && IntercomGateway.getMode() == IntercomGateway.Modes.LOGGING;
            boolean shouldUseLogging = !enabled && IntercomGateway.getMode() == IntercomGateway.Modes.SDK;

            // The gateway is reset on every call, whether or not the mode then changes.
            intercomGateway.reset();
            if (shouldUseSdk) {
                IntercomGateway.setMode(IntercomGateway.Modes.SDK);
            } else if (shouldUseLogging) {
                IntercomGateway.setMode(IntercomGateway.Modes.LOGGING);
            }
        } catch (IntercomGateway.UninitializedException e) {
            logger.logException(e);
        }
    }

    public void connectIntercom() {
        if (initialized) {
            return;
        }
        Maybe<IntercomCredentials> credentialsHolder = coreMetadata.getIntercomCredentials();
        Application application = (Application) this.context.getApplicationContext();
        // Initialization needs stored credentials. If there are none and no earlier initialization
        // happened, the registration block below is skipped too.
        if (!intercomGateway.isInitialized() && credentialsHolder.hasValue()) {
            intercomGateway.initialize(
                    credentialsHolder.getValue().apiKey,
                    credentialsHolder.getValue().appId,
                    application
            );
        }
        // Registration runs only for an initialized, not-yet-registered gateway and a registered
        // device; any other combination skips the whole block.
        if (intercomGateway.isInitialized() && !intercomGateway.isRegistered() && coreMetadata.isRegistered()) {
            // The email comes from the config store here, whereas IntercomPeopleTracker takes it
            // from the DeviceMetadata user. It is sent only when INTERCOM_EMAIL is enabled.
            String email = dataStore.getString("user_login_info_email");
            String deviceId = coreMetadata.getDeviceId();
            try {
                String fcmId = coreMetadata.getFcmId();
                if (featureDao.isEnabled(FeatureFlag.INTERCOM_EMAIL.key)) {
                    intercomGateway.registerUser(application, fcmId, email, deviceId);
                } else {
                    intercomGateway.registerUser(application, fcmId, null, deviceId);
                }
                Device device = coreMetadata.getDevice();
                // Uses the same attribute names as IntercomPeopleTracker.updateProfile, but
                // language comes from the default Locale and tenant and name come from
                // CoreMetadata. No email attribute is added.
                UserAttributes.Builder builder = new UserAttributes.Builder()
                        .withPhone(device.getLineNumber(this.context))
                        .withCustomAttribute("Tenant Id", coreMetadata.getTenantId())
                        .withCustomAttribute("Server", AppSettings.getApiHost());
                new ClientSession();
                UserAttributes attributes = builder
                        .withCustomAttribute("Language", Locale.getDefault().getLanguage())
                        .withCustomAttribute("Full Name", coreMetadata.getFullName())
                        .withCustomAttribute("Application branding", this.context.getString(R.string.app_name))
                        .build();
                // updateUser shares the try with registerUser, so the attributes are skipped
                // whenever registration throws.
                intercomGateway.updateUser(attributes);
            } catch (IntercomGateway.UninitializedException | IntercomGateway.UnregisteredException e) {
                logger.logException(e);
            }
        }
    }

}
