/*
 * Source-only marker for int notification ids; the compiler discards it.
 */
package com.garnenex.notification;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NotificationId {
}
