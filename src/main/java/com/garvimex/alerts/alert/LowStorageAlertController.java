/*
 * Alerts on low device storage when the data model's classifier calls the used fraction of device
 * storage positive. When it fires, buildAlert starts an asynchronous file-usage scan on the
 * storage cleaner with no callback. It then returns an alert whose data holds the used fraction,
 * read again from device storage.
 */
package com.garvimex.alerts.alert;

import android.content.Context;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.BugTracker;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.R;
import com.garvimex.alerts.alert.base.SingleAlertController;
import com.garvimex.alerts.controller.StorageCleanerController;
import com.garvimex.alerts.data.model.AlertData;
import com.garvimex.alerts.data.model.LowStorageAlertDataModel;
import com.garvimex.alerts.data.provider.DataModelProvider;
import com.garvimex.ml.classification.BinaryClassificationModel;

import org.json.JSONException;
import org.json.JSONObject;

public class LowStorageAlertController extends SingleAlertController {

    public static final String CONSUMED = "consumed";
    private StorageCleanerController storageCleaner;
    private LowStorageAlertDataModel dataModel;

    public LowStorageAlertController(Context context, StorageCleanerController storageCleanerController, DataModelProvider dataModelProvider) {
        super(context);

        this.storageCleaner = storageCleanerController;
        this.dataModel = dataModelProvider.getLowStorage();
    }

    @Override
    public AlertData buildAlert() {
        if (isStorageLow()) {
            // Started before the alert is built; with a null callback, its result is not used
            // here.
            storageCleaner.getFilesUsageAsync(null);

            return createAlert();
        }

        return null;
    }

    private AlertData createAlert() {
        AlertData alert = new AlertData();
        alert.setCode(getAlertCode());

        alert.setTitle(context.getString(R.string.pg_storage_alert_title));
        alert.setMessage(context.getString(R.string.pg_storage_alert_message));

        try {
            alert.setData(new JSONObject().put(CONSUMED, storageCleaner.getDeviceStorage().getPercentUsed()).toString());
        } catch (JSONException e) {
            BugTracker.report("Failed to create data!", e);
        }

        return alert;
    }


    protected boolean isStorageLow() {

        final double usedidx = storageCleaner.getDeviceStorage().getPercentUsed();

        // Logged as a truncated whole percent, e.g. 0.934 logs 93.
        LogHelper.info("LowStorageAlertController", "Percent used: " + (int) (usedidx * 100));

        BinaryClassificationModel model = (BinaryClassificationModel)dataModel.getPredictionModel();

        boolean condition = model.isPositive(usedidx);

        return condition;
    }

    @Override
    public AlertCode getAlertCode() {
        return AlertCode.STORAGE;
    }

    @Override
    public long getReNotificationDelayMilliseconds() {
        // Minutes times 60000 as a long, so large minute values do not overflow int.
        return dataModel.getReNotifyDelayMinutes() * 60000L;
    }
}
