package com.garvimex.alerts.alert.base;

import com.garvimex.alerts.data.model.AlertData;

/**
 * Callbacks that AlertUpdateController calls as each stored alert moves through its life.
 */
public interface AlertLifecycleMethods {

  /**
   * Called when the controller decides a new alert should be created.
   *
   * @param alertData The alert to be created, or has been created.
   */
  void onCreate(AlertData alertData);

  /**
   * Called when the controller decides to trigger a notification for this alert.
   *
   * @param alertData The alert to be notified, or has been notified.
   * @return `false` to mark the alert as NOTIFIED, `true` to leave it DISPLAYED
   */
  boolean onNotify(AlertData alertData);

  /**
   * Called when the alert needs to be retriggered (no longer considered expired).
   *
   * @param alertData  - The new alert data to overwrite the existing alert data entries.
   * @param activeData - The active alert data to be performed action on.
   */
  void onRetrigger(AlertData alertData, AlertData activeData);

  /**
   * Indicates whether the alert state can be restored (retriggered) after dismissal or not.
   *
   * Return `false` to permanently dismiss the alert, return `true` if you would like to have
   * the alert back as soon as preconditions found met.
   *
   * @return `true` if the alert can be restored, `false` if it should be revoked
   */
  boolean canRestore();

  /**
   * Called for a stored alert that was not built again.
   *
   * @return `true` to mark the alert as expired
   */
  boolean onExpiration(AlertData alertData);
}
