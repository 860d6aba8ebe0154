/*
 * Records metric upload success and failure as device events, adding to the base extras whether
 * uploads are limited to Wi-Fi.
 */
package com.garvimex.base.update.events;

import android.content.Context;

import com.garnenex.common.helper.PreferenceHelper;
import com.garvimex.alerts.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports metrics uploads
 *
 * @hide
 */
public final class MetricsUploadReporter extends DeviceEventReporter {

    public MetricsUploadReporter(Context context) {
        super(context);
    }

    @Override
    protected final JSONObject buildExtras() throws JSONException {
        // Starting from super's extras keeps the network type and charger fields, as the base
        // method's @CallSuper requires.
        JSONObject extras = super.buildExtras();
        // A stored "upload_wifi_only" preference wins; when it is absent, the default comes from
        // the sdk_metric_upload_on_wifi_only boolean resource.
        boolean wifiOnlyUpload = new PreferenceHelper(context).getBoolean(
                "upload_wifi_only", context.getResources().getBoolean(R.bool.sdk_metric_upload_on_wifi_only));
        extras.put("wifi_only_upload", wifiOnlyUpload);
        return extras;
    }

    /**
     * Report successful metrics upload
     */
    public final void reportMetricsUpload() {
        reportEvent("MetricsUploadEvent");
    }


    /**
     * Report failed metrics upload
     */
    public final void reportMetricsUploadFailed() {
        reportEvent("MetricsUploadFailedEvent");
    }
}
