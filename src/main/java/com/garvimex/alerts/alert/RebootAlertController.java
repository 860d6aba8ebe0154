/*
 * Raises a single reboot alert when a binary classifier, given the device's time since boot,
 * returns positive. The uptime and the prediction model are captured once at construction, so
 * every buildAlert call judges the values from that moment. The alert carries a localized title, a
 * message with the uptime in days, and a JSON payload with the raw milliseconds. It re-notifies
 * only once the stored alert has expired, and because restore is refused a dismissed alert is
 * revoked.
 */
package com.garvimex.alerts.alert;

import android.content.Context;

import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.TimeUtils;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.R;
import com.garvimex.alerts.alert.base.SingleAlertController;
import com.garvimex.alerts.data.model.AlertData;
import com.garvimex.alerts.data.model.RebootAlertDataModel;
import com.garvimex.alerts.data.provider.DataModelProvider;
import com.garvimex.ml.classification.BinaryClassificationModel;

import org.json.JSONException;
import org.json.JSONObject;

public class RebootAlertController extends SingleAlertController {

  public static final String DATA_TIME_SINCE_BOOT = "time_since_boot";

  private RebootAlertDataModel rebootModel;
  /**
   * Uptime in milliseconds, written unchanged into the alert's JSON data.
   */
  private long timeSinceBoot;

  public RebootAlertController(Context context, long timeSinceBoot, DataModelProvider dataModelProvider) {
    super(context);
    this.timeSinceBoot = timeSinceBoot;
    rebootModel = dataModelProvider.getReboot();
  }

  @Override
  public AlertData buildAlert() {
    return (isRebootLikely() ? createAlert() : null);
  }

  protected boolean isRebootLikely() {
    BinaryClassificationModel rebootPredictor = (BinaryClassificationModel) rebootModel.getPredictionModel();
    return rebootPredictor.isPositive(timeSinceBoot);
  }

  public AlertData createAlert() {
    AlertData alertData = new AlertData();
    alertData.setCode(getAlertCode());
    alertData.setInstanceId(null);
    alertData.setTitle(context.getString(R.string.pg_uptime_notification_title));

    String alertMessage = context.getString(R.string.pg_uptime_notification_message);
    // The {uptime} placeholder gets the uptime converted from milliseconds to days, e.g.
    // 259,200,000 ms gives 3.
    alertMessage = alertMessage.replace("{uptime}", Long.toString(TimeUtils.TimeUnit.DAYS.convert(timeSinceBoot, TimeUtils.TimeUnit.MILLISECONDS)));
    alertData.setMessage(alertMessage);

    // If building the JSON fails, the error is reported and the alert is still returned, without
    // data.
    try {
      JSONObject json = new JSONObject();
      json.put(DATA_TIME_SINCE_BOOT, timeSinceBoot);
      alertData.setData(json.toString());
    } catch (JSONException e) {
      BugTracker.report("Failed to create data json", e);
    }

    return alertData;
  }

  @Override
  public AlertCode getAlertCode() {
    return AlertCode.REBOOT;
  }

  @Override
  public boolean canReNotify(AlertData alertData) {
    // re-notify only once the previous alert has expired
    return alertData.isExpired();
  }

  @Override
  public boolean canRestore() {
    // don't allow to restore after dismissed / revoked
    return false;
  }
}
