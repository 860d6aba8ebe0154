/*
 * Abstraction for reading the auto-brightness flag and the screen-off timeout.
 */
package com.mivilin.rescuesdk.internal;

public interface ScreenSettings {
   boolean isAutoBrightness();

   long getScreenOffTimeout();
}
