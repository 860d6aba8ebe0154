package com.garvimex.alerts.alert.base;

import com.garvimex.alerts.data.model.AlertData;

/**
 * Decides when an alert that is still being built may notify again.
 */
public interface AlertReNotificationMethods {

  /**
   * Returns the minimum time, in milliseconds, between two notifications of an alert that has
   * not expired.
   *
   * @return The repeat interval for re-notifications; a negative value disables re-notification.
   */
  long getReNotificationDelayMilliseconds();

  /**
   * Called when an existing alert is built again.
   * <p>
   * Return `true` to indicate the alert notification should be given.
   *
   * @param alertData The alert being considered for re-notification.
   * @return `true` if the alert should result in another notification, `false` if not
   */
  boolean canReNotify(AlertData alertData);
}
