/*
 * Reconciles the alerts a registered controller builds now with the stored alerts of the same
 * code. updateAlerts keys stored alerts by code and instance ID, creates and notifies unseen ones,
 * and hands rebuilt ones to retrigger. It asks the lifecycle callbacks to expire those no longer
 * built, saves each through AlertDao and broadcasts a change when anything moved. notifyAlert
 * chooses between NOTIFIED and DISPLAYED from preferences, the shared paused flag and onNotify,
 * while dismiss sets the DISMISSED or REVOKED state that later decides whether retrigger may
 * revive an alert.
 */
package com.garvimex.alerts.alert.base;

import android.content.Context;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;
import com.garvimex.alerts.AlertRegistration;
import com.garvimex.alerts.AlertState;
import com.garvimex.alerts.data.dao.AlertDao;
import com.garvimex.alerts.data.dao.DeviceEventDao;
import com.garvimex.alerts.data.model.AlertData;
import com.garvimex.base.data.DataAccess;
import com.garvimex.base.data.feature.ClientFeatureStore;
import com.garvimex.base.data.feature.FileKeyValueDao;
import com.garvimex.base.helper.AlertHelper;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AlertUpdateController {

  /**
   * Preference key for the system notification setting; a missing value counts as enabled.
   */
  public static final String OS_NOTIFICATION_SETTINGS = "os_notification_settings";
  /**
   * File key-value entry holding the running total of triggered alerts, stored as a string.
   */
  public static final String TOTAL_ALERTS_COUNT_KEY = "total_alerts_count";

  private final Context context;
  private final AlertRegistration registration;
  private final AlertDao alertDao;
  private final DeviceEventDao deviceEventDao;
  private final ClientFeatureStore featureStore;

  private static final LogHelper logger = new LogHelper(SDKAlertController.class.getSimpleName());
  /**
   * Static, so one call to pauseAllAlertNotifications affects every instance; while it is set,
   * notifyAlert skips onNotify and leaves alerts DISPLAYED.
   */
  private static boolean paused = false;

  public AlertUpdateController(Context context, AlertRegistration registration, AlertDao alertDao, DeviceEventDao deviceEventDao, ClientFeatureStore featureStore) {
    this.context = context;
    this.registration = registration;
    this.alertDao = alertDao;
    this.deviceEventDao = deviceEventDao;
    this.featureStore = featureStore;
  }

  /**
   * Wraps the controller in a registration whose auto-update period is NONE.
   */
  public static AlertUpdateController forSDKAlertController(SDKAlertController alertController) {
    return AlertUpdateController.forRegisteredController(alertController.context,
      AlertRegistration.newRegistrationForController(alertController).withAutoUpdatePeriod(AlertRegistration.AutoUpdatePeriod.NONE).build());
  }

  /**
   * Creates new alert, device-event and statistics DAOs from DataAccess for each controller.
   */
  public static AlertUpdateController forRegisteredController(Context context, AlertRegistration registration) {
    AlertDao dao = DataAccess.createAlertDao();
    DeviceEventDao deviceEventDao = DataAccess.createDeviceEventDao();
    ClientFeatureStore featureStore = DataAccess.createStatisticsDao();
    return new AlertUpdateController(context, registration, dao, deviceEventDao, featureStore);
  }

  public static void pauseAllAlertNotifications(boolean isPaused) {
    paused = isPaused;
  }

  /* Return the number of active alerts of the same type (i.e., the alert code)
  */
  public int updateAlerts() {
    // An empty or unavailable feature returns 0 before the store is read or buildAlerts is called.
    String feature = registration.controller.getAlertCode().getFeature();
    boolean featureAvailable = StringUtils.notEmpty(feature)
      && ClientFeatureStore.isAvailable(feature);
    if (!featureAvailable) {
      return 0;
    }

    boolean isDirty = false;
    int retlAlerts = 0;
    int triggeredAlerts = 0;
    try {
      // Stored alerts sharing a key collapse to the last one the DAO returned.
      Map<String, AlertData> existingAlerts = new HashMap<>();
      for (AlertData alertData : getExistingAlerts()) {
        existingAlerts.put(keyOf(alertData), alertData);
      }
      Collection<AlertData> newAlerts = registration.controller.buildAlerts();
      for (int j = 0; j < newAlerts.size(); j++) {
        AlertData alertData = newAlerts.toArray(new AlertData[]{})[j];
        alertData.setNotificationCode(0);
        // A missing code is filled in before keyOf, which reads the code, and is logged as an
        // error.
        if (alertData.getCode() == null) {
          alertData.setCode(registration.controller.getAlertCode());
          logger.error("New alert ["+alertData.getTitle()+"] without alert code!");
        }
        String key = keyOf(alertData);
        AlertData existingAlert = existingAlerts.get(key);
        if (existingAlert == null) {
          // onCreate may change the state; it is restored so the stored state stays the one the
          // controller built.
          AlertState lastStatePrior = alertData.getState();
          registration.lifecycleMethods.onCreate(alertData);

          // will always call callback first, then restore the state
          alertData.setState(lastStatePrior);
          logger.info(formatLogLine("create()", null, alertData, alertData.getState()));

          // A new alert is inserted unexpired; only when the insert reports a row is it notified,
          // its resulting state saved and the trigger event recorded.
          alertData.setExpired(false);
          int insertOkay = alertDao.createActiveAlert(alertData);
          if (insertOkay > 0) {

            // update state to DISPLAYED/NOTIFIED;
            notifyAlert(alertData);
            alertDao.update(alertData);
            isDirty = true;

            if (registration.controller instanceof SDKAlertController) {
              AlertHelper.recordAlertTriggered(deviceEventDao, alertData);
            }
          }
          retlAlerts++;
          triggeredAlerts++;
        } else {
          // Read before retrigger, which clears the expired flag.
          boolean wasExpired = existingAlert.isExpired();
          isDirty |= retrigger(alertData, existingAlert);
          // Removing the key leaves in the map only stored alerts that were not rebuilt, which the
          // expiry loop below handles.
          existingAlerts.remove(key);

          // add only if the alert is already shown
          if (existingAlert.getState() == AlertState.DISPLAYED
            || existingAlert.getState() == AlertState.NOTIFIED) {
            retlAlerts++;
            // The state test above runs after retrigger; among those alerts, one that had been
            // expired counts as newly triggered.
            if (wasExpired) {
              if (registration.controller instanceof SDKAlertController) {
                AlertHelper.recordAlertTriggered(deviceEventDao, alertData);
              }
              triggeredAlerts++;
            }
          }
        }
      }
      // add the newly triggered alerts to the total count in the file key value store
      if (triggeredAlerts > 0) {
        // Example: a stored total of 5 with 2 triggered now writes "7"; with no stored total it
        // writes "2".
        FileKeyValueDao fileKeyValueDao =new FileKeyValueDao(context);
        Maybe<Integer> maxAlertCount = fileKeyValueDao.getInt(TOTAL_ALERTS_COUNT_KEY);
        if (maxAlertCount.hasValue()) {
          fileKeyValueDao.putString(TOTAL_ALERTS_COUNT_KEY, String.valueOf(maxAlertCount.getValue() + triggeredAlerts));
        } else {
          fileKeyValueDao.putString(TOTAL_ALERTS_COUNT_KEY, String.valueOf(triggeredAlerts));
        }
      }

      // stored alerts that were not built again get the expire event.
      for (AlertData alertData : existingAlerts.values()) {
        // Already expired alerts are left untouched; for the rest, onExpiration returning true
        // sets the flag, the state is restored, and the alert is saved either way, but only an
        // expiry marks the pass dirty.
        if (!alertData.isExpired()) {
          AlertState lastStatePrior = alertData.getState();
          if (!alertData.isExpired() && registration.lifecycleMethods.onExpiration(alertData)) {
            // onExpiration has succeeded; mark the alert expired
            alertData.setExpired(true);
            if (registration.controller instanceof SDKAlertController) {
              AlertHelper.recordAlertExpired(DataAccess.createDeviceEventDao(), alertData);
            }
          }

          alertData.setState(lastStatePrior);
          logger.info(formatLogLine("expire()", null, alertData, alertData.getState()));
          alertDao.update(alertData);
          if (alertData.isExpired()) {
            isDirty = true;
          }
        }
      }
    } catch (SQLException e) {
      // A database error stops the pass; the finally block still broadcasts changes made before
      // it, and the count so far is returned.
      BugTracker.report("Failed to update/create alert", e);
    } finally {
      if (isDirty) {
        AlertHelper.sendAlertChanged(context);
      }
    }
    // Counts new alerts plus rebuilt ones that are DISPLAYED or NOTIFIED after retrigger.
    return retlAlerts;
  }

  /**
   * Sets the dismissed or revoked state of the alert with the associated alert code and instance ID.
   *
   * @param alertData The alertData to be dismissed.
   */
  public boolean dismiss(AlertData alertData) {
    // Returns false for null input or a database error. canRestore picks DISMISSED, which
    // retrigger revives once expired, or REVOKED, which it never revives.
    boolean dismissAlert = false;
    if (alertData!=null) {
      dismissAlert = true;
      // can be revoked or dismissed
      if (registration.lifecycleMethods.canRestore()) {
        alertData.setState(AlertState.DISMISSED);
      } else {
        alertData.setState(AlertState.REVOKED);
      }
      try {
        // Rows matching the code and instance ID are first set to REVOKED, then the alert row is
        // saved with the state chosen above.
        alertDao.updateStateByCodeAndInstanceId(alertData.getCode(), alertData.getInstanceId(), AlertState.REVOKED);
        alertDao.update(alertData);
        AlertHelper.sendAlertChanged(context);
      } catch (SQLException e) {
        BugTracker.report("Failed to update dismiss state!", e);
        dismissAlert = false;
      }
    }
    return dismissAlert;
  }

  /**
   * Builds one log line in fixed-width columns: message padded to 20, code and state to 10, the
   * two dates as yyyy-MM-dd HH:mm:ss with NULL padded to the same 19 characters, then the expiry
   * flag, a tab and the first extra detail. Callers must pass at least one extra detail and an
   * alert with a non-null code and state.
   */
  private String formatLogLine(String message, String detail, AlertData alertData, Object... moreDetails) {

    StringBuilder sb = new StringBuilder(getClass().getSimpleName());
    sb.append("::");

    if (!StringUtils.isEmpty(detail)) {
      sb.append(String.format("%1$-20s", message + "=" + detail));
    } else {
      sb.append(String.format("%1$-20s", message));
    }

    if (alertData != null) {
      SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
      sb.append(String.format("%1$-10s ", alertData.getCode().toString()));
      sb.append(String.format("%1$-10s", alertData.getState().toString()));
      if (alertData.getLastNotified() != null)
        sb.append(fmt.format(alertData.getLastNotified()));
      else
        sb.append("NULL               ");
      sb.append(" ");
      if (alertData.getCreatedAt() != null)
        sb.append(fmt.format(alertData.getCreatedAt()));
      else
        sb.append("NULL               ");
      if (alertData.isExpired()) {
        sb.append("     expired");
      } else {
        sb.append(" not-expired");
      }
    } else {
      sb.append("NULL               ");
      sb.append("NULL               ");
      sb.append("NULL               ");
      sb.append("NULL               ");
    }

    for (int i = 0; i <= 0; i++) {
      Object o = moreDetails[i];
      sb.append("\t");
      sb.append(o);
    }

    return sb.toString();
  }

  /**
   * Notifies only when the alert code has a non-empty preference key, the user preference for that
   * key and the system setting both read true (true when missing), and notifications are not
   * paused.
   */
  private void notifyAlert(AlertData alertData) {
    AlertState lastStatePrior = alertData.getState();

    AlertState successState = AlertState.DISPLAYED;
    String thisNotificationCode = alertData.getCode().getNotificationPreference();

    boolean shouldNotify = StringUtils.notEmpty(thisNotificationCode)
      && new PreferenceHelper(context).getBoolean(thisNotificationCode, true)
      && new PreferenceHelper(context).getBoolean(OS_NOTIFICATION_SETTINGS, true);

    if (shouldNotify && !paused) {
      // onNotify returning false yields NOTIFIED and true leaves DISPLAYED; the last-notified time
      // is updated after any onNotify call.
      boolean failed = registration.lifecycleMethods.onNotify(alertData);
      if (!failed) {
        successState = AlertState.NOTIFIED;
      }
      alertData.updateLastNotified();
      if (registration.controller instanceof SDKAlertController) {
        AlertHelper.recordAlertNotified(DataAccess.createDeviceEventDao(), alertData);
      }
    }
    // Without a notification the alert is still marked DISPLAYED.
    alertData.setState(successState);
    logger.info(formatLogLine("notifyAlert()", null, alertData, lastStatePrior));
  }

  /**
   * Concatenates the code text and the instance ID; a null ID appends the text "null" by Java
   * string concatenation, so all single alerts of one code share one key.
   */
  private static String keyOf(AlertData alertData) {
    return alertData.getCode().toString() + alertData.getInstanceId();
  }

  // get all stored alerts with this controller's alert code
  public List<AlertData> getExistingAlerts() {
    return alertDao.queryAlertsByCode(registration.controller.getAlertCode());
  }

  /**
   * Determines if the instance is eligible to be re-triggered, and if so, invokes the callback method onRetrigger
   */
  public boolean retrigger(AlertData alertData, AlertData existingAlert) throws SQLException {

    // a dismissed alert that has not expired stays dismissed
    if (existingAlert.getState() == AlertState.DISMISSED && !existingAlert.isExpired()) {
      return false;
    }

    // a revoked alert stays revoked
    if (existingAlert.getState() == AlertState.REVOKED) {
      return false;
    }

    // The early returns above leave the stored alert unchanged and unsaved; from here onRetrigger
    // runs with the state held aside so the callback cannot alter it.
    AlertState lastStatePrior = existingAlert.getState();

    // will always call callback first, then restore the state
    registration.lifecycleMethods.onRetrigger(alertData, existingAlert);

    // set it back, in case the callback changed it
    existingAlert.setState(lastStatePrior);

    // Becomes true only when notifyAlert runs; the caller treats that as a change to broadcast.
    boolean wasTriggered = false;

    // An expired alert coming back gets a fresh creation time, so it dates from this revival.
    if (existingAlert.isExpired()) {
      existingAlert.setCreatedAt(new Date());
    }

    // Example: an expired DISMISSED alert passes the checks above; if canReNotify refuses, it
    // becomes DISPLAYED, otherwise notifyAlert sets DISPLAYED or NOTIFIED.
    if (registration.reNotificationMethods.canReNotify(existingAlert)) {
      notifyAlert(existingAlert);
      wasTriggered = true;

    } else {
      if (existingAlert.isExpired()) {
        // mark again that it was seen
        lastStatePrior = AlertState.DISPLAYED;
      }
      // in this case leave as is
      existingAlert.setState(lastStatePrior);
    }
    // The expired flag is always cleared and the alert saved, whether or not it was notified.
    existingAlert.setExpired(false);

    alertDao.update(existingAlert);
    logger.info(formatLogLine("re-trigger()", null, existingAlert, lastStatePrior));
    return wasTriggered;
  }


  /**
   * Marks the alerts with the given ids as displayed.
   */
  public static void markAlertsDisplayed(DataAccess dataAccess, Long[] ids) {
    if (ids != null && ids.length >= 0) {
      DataAccess.createAlertDao().markAlertsDisplayed(ids);
    }
  }
}
