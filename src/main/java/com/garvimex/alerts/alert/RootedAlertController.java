/*
 * Raises one rooted-device alert whenever the RootDetector reports root, with a fixed localized
 * title and message and no data payload. It never re-notifies an existing alert, and since it
 * keeps the inherited restore behaviour, a dismissed alert can come back after it expires.
 */
package com.garvimex.alerts.alert;

import android.content.Context;

import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.R;
import com.garvimex.alerts.alert.base.SingleAlertController;
import com.garvimex.alerts.data.model.AlertData;
import com.garvimex.base.util.RootDetector;

public class RootedAlertController extends SingleAlertController {

  private RootDetector detector;

  public RootedAlertController(Context context, RootDetector detector) {
    super(context);
    this.detector = detector;
  }

  public RootedAlertController(Context context) {
    super(context);
    detector = new RootDetector(context);
  }

  @Override
  public AlertData buildAlert() {
    return isDeviceRooted() ? createAlert() : null;
  }

  public AlertData createAlert() {
    AlertData alertData = new AlertData();
    alertData.setCode(getAlertCode());
    alertData.setTitle(context.getString(R.string.pg_rooted_alert_title));
    alertData.setMessage(context.getString(R.string.pg_rooted_alert_message));
    return alertData;
  }

  protected boolean isDeviceRooted() {
    return detector.isRooted();
  }

  @Override
  public AlertCode getAlertCode() {
    return AlertCode.ROOTED;
  }

  /**
   * With false, a rebuilt alert that had expired is put back to DISPLAYED in retrigger rather than
   * notified again.
   */
  @Override
  public boolean canReNotify(AlertData alertData) {
    return false;
  }
}
