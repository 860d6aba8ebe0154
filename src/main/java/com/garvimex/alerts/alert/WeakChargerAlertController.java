/*
 * Raises a weak-charger alert when a binary classifier judges the measured charge rate negative.
 * The constructor fetches the data model and computes the rate once from battery history over the
 * model's window, so later builds reuse that rate. The re-notification delay comes from the model
 * in minutes, and dismissal revokes the alert because restore is refused.
 */
package com.garvimex.alerts.alert;

import android.content.Context;

import com.garnenex.common.util.BugTracker;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.R;
import com.garvimex.alerts.alert.base.SingleAlertController;
import com.garvimex.alerts.data.model.AlertData;
import com.garvimex.alerts.data.model.WeakChargerAlertDataModel;
import com.garvimex.alerts.data.provider.DataModelProvider;
import com.garvimex.ml.classification.BinaryClassificationModel;

import org.json.JSONException;
import org.json.JSONObject;

public class WeakChargerAlertController extends SingleAlertController {

  public static final String DATA_CHARGE_RATE = "charge_rate";

  private WeakChargerAlertDataModel dataModel;
  private double chargeRate;

  public WeakChargerAlertController(Context context, BatteryHistory batteryHistory, DataModelProvider dataModelProvider) {
    super(context);
    dataModel = dataModelProvider.getWeakCharger();
    chargeRate = batteryHistory.getChargeRatePercentPerMillisecond(dataModel.getBatteryHistoryWindow());
  }

  @Override
  public AlertData buildAlert() {
    final BinaryClassificationModel chargerModel = (BinaryClassificationModel) dataModel.getPredictionModel();
    // A NaN rate never reaches the classifier and never raises the alert.
    boolean isWeakCharger = !Double.isNaN(chargeRate) && chargerModel.isNegative(chargeRate);
    return isWeakCharger ? createAlert() : null;
  }

  private AlertData createAlert() {
    AlertData alertData = new AlertData();
    alertData.setCode(getAlertCode());
    alertData.setInstanceId(null);
    alertData.setTitle(context.getResources().getString(R.string.pg_weak_charger_alert_title));
    alertData.setMessage(context.getResources().getString(R.string.pg_weak_charger_alert_message));

    // On JSON failure the error is reported and the alert goes out without data.
    try {
      JSONObject json = new JSONObject();
      json.put(DATA_CHARGE_RATE, chargeRate);
      alertData.setData(json.toString());
    } catch (JSONException e) {
      BugTracker.report("Failed to create data json", e);
    }
    return alertData;
  }

  @Override
  public AlertCode getAlertCode() {
    return AlertCode.WEAK_CHARGER;
  }

  @Override
  public long getReNotificationDelayMilliseconds() {
    // Minutes to milliseconds, e.g. 30 gives 1,800,000; a negative result disables re-notification
    // in the inherited canReNotify.
    return 1000 * 60L * dataModel.getReNotifyDelayMinutes();
  }

  @Override
  public boolean canRestore() {
    return false;
  }

}
