/*
 * Shows a Wootric NPS survey from a host activity when the NPS_SURVEY feature flag is enabled for
 * the session. The constructor only stores the activity, feature store and metadata. showNpsSurvey
 * then checks the flag and the activity state, initialises Wootric with the client id and account
 * token from AppSettings, attaches device and tenant attributes, and starts the survey.
 */
package com.garnenex.lean.survey.gateway;

import android.os.Build;
import android.support.v4.app.FragmentActivity;

import com.garnenex.base.data.contract.ClientFeatureStore;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.StringUtils;
import com.garnenex.lean.features.FeatureFlag;
import com.garnenex.setting.AppSettings;
import com.wootric.androidsdk.Wootric;

import java.util.HashMap;

public final class NpsSurveyGateway implements SurveyGateway {
    private static final LogHelper log = new LogHelper(SurveyGateway.class);

    private ClientFeatureStore userSession;

    private CoreMetadata metadata;

    private FragmentActivity activity;


    public NpsSurveyGateway(FragmentActivity activity, ClientFeatureStore userSession, CoreMetadata metadata) {
        this.activity = activity;
        this.userSession = userSession;
        this.metadata = metadata;
    }

    /**
     * Returns without effect when the flag is off or the activity is null or finishing, so Wootric
     * is never initialised against a closing activity.
     */
    public final void showNpsSurvey() {
        if (!userSession.isEnabled(FeatureFlag.NPS_SURVEY.key)) {
            return;
        }

        if (activity == null || activity.isFinishing()) {
            return;
        }

        Wootric wootric = Wootric.init(activity,
                AppSettings.getWootricClientId(),
                AppSettings.getWootricAccountToken());

        // A capacity of 4 covers the at most four attributes put below; the tenant and device ids
        // are added only when they are non-empty.
        HashMap<String, String> wootricSurveyAttributes = new HashMap<>(4);

        wootricSurveyAttributes.put("Device OS", "Android");
        wootricSurveyAttributes.put("Device OS Version", Build.VERSION.RELEASE);
        String tenantId = metadata.getTenantId();
        if (StringUtils.notEmpty(tenantId)) wootricSurveyAttributes.put("Tenant Id", tenantId);

        String deviceId = metadata.getDeviceId();
        // An empty device id leaves the end user unidentified and omits the attribute; otherwise
        // the same id is passed as the end-user email, as the external id and as an attribute.
        if (StringUtils.notEmpty(deviceId)) {
            wootric.setEndUserEmail(deviceId);
            wootric.setEndUserExternalId(deviceId);
            wootricSurveyAttributes.put("Device Id", deviceId);
        }

        // Set property
        wootric.setProperties(wootricSurveyAttributes);

        // Show survey
        wootric.survey();
    }
}
