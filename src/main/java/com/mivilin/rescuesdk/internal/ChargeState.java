/*
 * Two charge states with display names. fromPlugged picks CHARGING only for the AC-plugged
 * constant, so USB, wireless or any other value gives NO_CHARGING.
 */
package com.mivilin.rescuesdk.internal;

import android.os.BatteryManager;

public enum ChargeState implements Nameable {
   CHARGING {
      public final String getName() {
         return "Charging";
      }
   },
   NO_CHARGING {
      public final String getName() {
         return "No charging";
      }
   };

   public static ChargeState fromPlugged(int plugged) {
      return plugged == BatteryManager.BATTERY_PLUGGED_AC ? CHARGING : NO_CHARGING;
   }
}
