/*
 * Extends the platform notification builder with one extra setting, an Activity class.
 * setActivityToBeStarted stores it and getActivityToBeStarted returns it unchanged; it stays null
 * until set.
 */
package com.mivilin.rescuesdk.api;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.os.Build;

/**
 * Only marks the API level for lint checks; it adds no runtime version check.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CustomizedNotificationBuilder extends Notification.Builder {

  public CustomizedNotificationBuilder(Context context) {

    super(context);

}

  public void setActivityToBeStarted(Class<? extends Activity> actvityToBeStarted) {

    this.actvityToBeStarted = actvityToBeStarted;

}

  public Class<? extends Activity> getActivityToBeStarted() {
    return this.actvityToBeStarted;
}

  private Class<? extends Activity> actvityToBeStarted;

}
