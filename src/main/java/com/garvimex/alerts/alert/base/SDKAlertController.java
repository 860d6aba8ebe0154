package com.garvimex.alerts.alert.base;

import android.content.Context;

import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.data.model.AlertData;

import java.util.Date;

/**
 * Base for SDK alerts: by default it never notifies again while active, expires alerts that are
 * not rebuilt and allows restore.
 */
public abstract class SDKAlertController implements AlertController, AlertLifecycleMethods, AlertReNotificationMethods {

  protected Context context;

  public SDKAlertController(Context context) {
    this.context = context;
  }

  /**
   * Called when a new alert is created; does nothing by default.
   */
  @Override
  public void onCreate(@SuppressWarnings("unused") AlertData alertData) {
  }

  @Override
  public boolean onNotify(AlertData data) {
    // Returning false reports success, so the alert becomes NOTIFIED.
    return false;
  }

  /**
   * Return `true` to mark the alert as expired.
   */
  @Override
  public boolean onExpiration(AlertData alertData) {
    return true;
  }

  /**
   * Return `true` to indicate the alert notification should be given.
   */
  @Override
  public boolean canReNotify(AlertData alertData) {
    // Expired or never-notified alerts always notify.
    if (alertData.isExpired() || alertData.getLastNotified() == null ) {
      return true;
    }
    Date lastNotifiedDate = alertData.getLastNotified();
    long repeatIntervalMilliseconds = getReNotificationDelayMilliseconds();
    long timeSinceLastNotification = System.currentTimeMillis() - lastNotifiedDate.getTime();
    // A negative delay disables renotification. For example, a delay of 60,000 ms allows it once a
    // minute has passed.
    return repeatIntervalMilliseconds >= 0 && timeSinceLastNotification >= repeatIntervalMilliseconds;
  }

  /**
   * Copies the data, title and message of the rebuilt alert onto the stored alert.
   */
  @Override
  public void onRetrigger(AlertData oldAlert, AlertData newAlert) {
    // The first argument is the rebuilt alert; its content overwrites the stored one passed
    // second.
    newAlert.setData(oldAlert.getData());
    newAlert.setTitle(oldAlert.getTitle());
    newAlert.setMessage(oldAlert.getMessage());
  }

  @Override
  public abstract AlertCode getAlertCode();

  @Override
  public long getReNotificationDelayMilliseconds() {
    // Negative, so renotification is off unless a subclass overrides this.
    return -1L;
  }

  /**
   * Indicates whether the alert state can be restored (retriggered) after dismissal or not.
   *
   * By default, alerts can be restored.
   *
   * Return `false` to permanently dismiss the alert, return `true` if you would like to have
   * the alert back as soon as preconditions found met.
   */
  @Override
  public boolean canRestore() {
    return true;
  }
}
