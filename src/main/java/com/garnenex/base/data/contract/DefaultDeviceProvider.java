/*
 * Builds a fresh Device description of the handset, installed client and signed-in user on each
 * getDevice call. Values come from android.os.Build, the telephony-backed PhoneInfo, a
 * VersionProvider, the attestation check, the config key-value table, the client feature table and
 * the CoreMetadata singleton. The provider keeps only the Context given at construction, so
 * nothing is cached between calls.
 */
package com.garnenex.base.data.contract;

import android.content.Context;

import com.garnenex.attestation.AttestationChecker;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.data.model.Device;
import com.garnenex.base.data.model.User;
import com.garnenex.base.data.model.VersionInfo;
import com.garnenex.base.device.PhoneInfo;
import com.garnenex.base.device.TelephonyPhoneInfo;
import com.garnenex.common.util.Maybe;
import com.garnenex.diagnostic.data.provider.VersionProvider;

public final class DefaultDeviceProvider implements DeviceProvider {

    private final Context context;

    public DefaultDeviceProvider(Context context) {
        this.context = context;
    }

    @Override
    public Device getDevice() {
            final Device device = new Device();
            PhoneInfo phoneInfo = TelephonyPhoneInfo.create(context);

            VersionProvider vp = new VersionProvider(context);
            VersionInfo versionInfo = vp.getVersionInfo();

            device.buildBrand = android.os.Build.BRAND;
            device.buildModel = android.os.Build.MODEL;
            device.buildRelease = android.os.Build.VERSION.RELEASE;
            device.buildSdk = android.os.Build.VERSION.SDK_INT;
            device.clientVersionCode = versionInfo.getCode();
            // The rooted flag is taken from the attestation result, so a failed attestation alone
            // marks the device as rooted.
            device.rooted = AttestationChecker.create(context).isAttestationFailed();
            // This provider never supplies a verification code request.
            device.requestVerificationCode = Maybe.nothing();

            // A brand containing "kindle" in any letter case selects the Amazon type and platform;
            // every other brand is reported as an Android phone.
            if (new KindleDetector().isKindle()) {
                device.type = "AmazonDevice";
                device.platform = "Amazon";
            } else {
                device.type = "AndroidPhone";
                device.platform = "Android";
            }

            KeyValueDao configDB = CoreDatabase.getInstance(context).getConfigDao();
            String overrideNumber = configDB.readValue("line_number_override");
            String fcmId = configDB.readValue("fcm_id");
            String modelName = configDB.readValue("friendly_model_name");

            // The override number and FCM id replace the Device fields only when a value is
            // stored, leaving the defaults otherwise; the friendly model name is copied even when
            // it is null.
            if (overrideNumber != null) device.lineNumberOverride = overrideNumber;
            if (fcmId != null) device.fcmId = fcmId;
            device.friendlyModelName = modelName;

            // Each telephony value is optional, and the matching field keeps its default when
            // PhoneInfo returns nothing.
            Maybe<String> deviceId = phoneInfo.getDeviceId();
            if (deviceId.hasValue()) device.uid = deviceId.getValue();

            device.deviceType = phoneInfo.getPhoneType();

            Maybe<String> phoneLineNumber = phoneInfo.getLine1Number();
            if (phoneLineNumber.hasValue()) device.lineNumber = phoneLineNumber.getValue();

            Maybe<String> mobileCountryCode = phoneInfo.getSimOperatorMcc();
            if (mobileCountryCode.hasValue()) device.mobileCountryCode = mobileCountryCode.getValue();

            Maybe<String> mobileNetworkCode = phoneInfo.getSimOperatorMnc();
            if (mobileNetworkCode.hasValue()) device.mobileNetworkCode = mobileNetworkCode.getValue();

            Maybe<String> groupIdLevel1 = phoneInfo.getGroupIdLevel1();
            if (groupIdLevel1.hasValue()) device.groupIdLevel1 = groupIdLevel1.getValue();

            // The source field holds the installed package path from the application's sourceDir.
            device.source  = vp.getApplicationInfo().sourceDir;

            // The advancedSupport flag mirrors the "diagnostic.support" client feature, read
            // through the database instance for the application context.
            device.advancedSupport = CoreDatabase.getInstance(context.getApplicationContext())
                    .getClientFeatureDao().isEnabled("diagnostic.support");

            // The user is rebuilt from the stored email, full name and user id held by
            // CoreMetadata.
            CoreMetadata metadata = CoreMetadata.getInstance(context);
            final User user = new User();
            user.setEmail(metadata.getEmail());
            user.setFullName(metadata.getFullName());
            user.setId(metadata.getUserId());
            device.user = user;

            return device;
        }
}
