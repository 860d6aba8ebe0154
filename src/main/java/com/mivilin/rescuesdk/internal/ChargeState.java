package com.mivilin.rescuesdk.internal;

/**
 * Charge state as reported, with a display name for each constant.
 */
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

   /**
    * Only the value 1 means CHARGING. Every other value, including 0, means NO_CHARGING.
    */
   public static ChargeState fromPlugged(int plugged) {
      return plugged == 1 ? CHARGING : NO_CHARGING;
   }
}
