/*
 * Source-only marker for string notification channel ids; the compiler discards it.
 */
package com.garnenex.notification.channel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NotificationChannelId {
}
