/*
 * Records alert lifecycle events (triggered, expired, notified) through a DeviceEventDao and
 * broadcasts a local alert-changed intent. Each record method funnels into recordEvent.
 * recordEvent builds JSON extras with buildEventExtras, stores them with an event name and
 * timestamp via createDeviceEvent, then logs them. The extras start from the alert's own data
 * string when it parses as a JSON object. The alert's creation time, type code, instance id and
 * any caller key/value pairs are then added.
 */
package com.garvimex.base.helper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.StringUtils;
import com.garvimex.alerts.AndroidLocalBroadcastManager;
import com.garvimex.alerts.BroadcastManager;
import com.garvimex.alerts.data.dao.DeviceEventDao;
import com.garvimex.alerts.data.model.AlertData;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class AlertHelper {

  private static final LogHelper logger = new LogHelper("AlertHelper");

  /**
   * A new alert has been triggered.
   */
  public static void recordAlertTriggered(DeviceEventDao deviceEventDao,
                                          AlertData alertData) {
    recordEvent("AlertTriggeredEvent", deviceEventDao, alertData);
  }

  /**
   * An active alert has expired.
   */
  public static void recordAlertExpired(DeviceEventDao deviceEventDao,
                                        AlertData alertData) {
    Date now = new Date();
    // Elapsed milliseconds from alert creation to now; an alert created 60000 ms before now gives
    // duration 60000. The same now is passed as the event time, so the two agree.
    long duration = now.getTime() - alertData.getCreatedAt().getTime();
    recordEvent("AlertExpiredEvent", deviceEventDao, alertData, now, "duration", duration);
  }

  /**
   * The user has been notified of an alert.
   */
  public static void recordAlertNotified(DeviceEventDao deviceEventDao,
                                         AlertData alertData) {
    recordEvent("AlertNotifiedEvent", deviceEventDao, alertData);
  }

  /**
   * Broadcast a message that an alert has changed.
   */
  public static void sendAlertChanged(Context context) {
    // Wraps the support library's LocalBroadcastManager so the intent stays inside this app, then
    // delegates to the BroadcastManager overload.
    AlertHelper.sendAlertChanged(new AndroidLocalBroadcastManager(LocalBroadcastManager.getInstance(context)));
  }

  /**
   * Broadcast a message that an alert has changed.
   */
  public static void sendAlertChanged(BroadcastManager broadcastManager) {
    Intent intent = new Intent();
    // Receivers must filter on this exact action; the intent carries no extras.
    intent.setAction("com.garnenex.ALERT_CHANGED_EVENT");
    broadcastManager.sendBroadcast(intent);
  }

  private static void recordEvent(String eventName, DeviceEventDao deviceEventDao,
                                  AlertData alertData) {
    recordEvent(eventName, deviceEventDao, alertData, new Date());
  }

  private static void recordEvent(String eventName, DeviceEventDao deviceEventDao,
                                  AlertData alertData, Date at, Object ... extras) {
    JSONObject eventExtras = buildEventExtras(alertData, extras);
    deviceEventDao.createDeviceEvent(eventName, eventExtras, at);
    logger.info(String.format("Create event %s extras=%s", eventName, eventExtras.toString()));
  }

  /**
   * Build a JSON object for the extras field of a device event.
   */
  private static JSONObject buildEventExtras(AlertData alertData, Object ... extras) {
    JSONObject eventExtras = null;
    try {
      // Empty alert data, or data that does not parse as a JSON object, falls through to an empty
      // object below; parse errors are reported rather than thrown.
      if (StringUtils.notEmpty(alertData.getData())) {
        eventExtras = new JSONObject(alertData.getData());
      }
    } catch (JSONException e) {
      BugTracker.report("Error getting extras", e);
    }
    if (null == eventExtras) {
      eventExtras = new JSONObject();
    }
    try {
      // These keys overwrite same-named keys from the alert data. putOpt skips a null instance id,
      // leaving that key out.
      eventExtras.put("created_at", alertData.getCreatedAt().getTime());
      eventExtras.put("alert_type", alertData.getCode().toString());
      eventExtras.putOpt("alert_instance_id", alertData.getInstanceId());

      // Extras are read as alternating key, value pairs. A trailing odd element is ignored: with
      // three elements the loop runs only for i = 0.
      for (int i = 0; i < extras.length - 1; i += 2) {
        eventExtras.putOpt(extras[i].toString(), extras[i + 1]);
      }
    } catch (JSONException e) {
      BugTracker.report("Failed to create alert event extras", e);
    }
    return eventExtras;
  }
}
