/*
 * Single-method callback that receives a CustomizedNotificationBuilder to configure.
 */
package com.mivilin.rescuesdk.api;

public abstract interface NotificationCustomizer {
  public abstract void onCreateNotification(CustomizedNotificationBuilder builder);

}
