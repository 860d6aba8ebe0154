/*
 * Reads battery state on demand by registering a receiver for the sticky battery-changed
 * broadcast. It waits on a condition variable until the receiver has copied the intent extras into
 * one shared BatteryInfo, then unregisters. The receiver normalizes the values: temperature
 * becomes whole degrees clamped at zero, and status and health become small codes. The same
 * BatteryInfo object is overwritten on every call, so earlier callers hold a reference that later
 * calls change.
 */
package com.mivilin.rescuesdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.ConditionVariable;

import javax.inject.Inject;

import org.slf4j.Logger;

public class BroadcastBatteryStatusSource implements BatteryStatusSource {
   private Context context;
   /**
    * Filled by the receiver and returned by every read. Missing int extras reset their field to a
    * default, but technology keeps its previous value when its extra is absent.
    */
   private BatteryInfo batteryInfo;
   /**
    * Opened by the receiver once batteryInfo is filled. It is closed at the start of each read so
    * that an earlier delivery cannot release the wait.
    */
   private ConditionVariable ready;
   BroadcastReceiver batteryReceiver;
   private final Logger logger;

   @Inject
   public BroadcastBatteryStatusSource(Context context) {
      this.batteryInfo = new BatteryInfo();
      this.ready = new ConditionVariable();
      // Int extras that are missing become 0. Missing status and health default to the unknown
      // constants, which both map to code 0.
      this.batteryReceiver = new BroadcastReceiver() {
         public void onReceive(Context context, Intent batteryStatus) {
            BroadcastBatteryStatusSource.this.batteryInfo.plugged = batteryStatus.getIntExtra("plugged", 0);
            BroadcastBatteryStatusSource.this.batteryInfo.charging = BroadcastBatteryStatusSource.this.batteryInfo.plugged > 0;
            BroadcastBatteryStatusSource.this.batteryInfo.level = batteryStatus.getIntExtra("level", 0);
            BroadcastBatteryStatusSource.this.batteryInfo.scale = batteryStatus.getIntExtra("scale", 0);
            BroadcastBatteryStatusSource.this.batteryInfo.voltage = batteryStatus.getIntExtra("voltage", 0);
            // The extra is in tenths of a degree, so 287 becomes 28. Division truncates toward
            // zero, and any result still negative, such as -15 / 10 = -1, is clamped to 0 below.
            BroadcastBatteryStatusSource.this.batteryInfo.temperature = batteryStatus.getIntExtra("temperature", 0) / 10;
            if (BroadcastBatteryStatusSource.this.batteryInfo.temperature < 0) {
               BroadcastBatteryStatusSource.this.batteryInfo.temperature = 0;
            }

            String technology = batteryStatus.getStringExtra("technology");
            if (technology != null) {
               BroadcastBatteryStatusSource.this.batteryInfo.technology = technology;
            }

            int status = batteryStatus.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
            BroadcastBatteryStatusSource.this.batteryInfo.status = this.mapStatus(status);
            int health = batteryStatus.getIntExtra("health", BatteryManager.BATTERY_HEALTH_UNKNOWN);
            BroadcastBatteryStatusSource.this.batteryInfo.health = this.mapHealth(health);
            BroadcastBatteryStatusSource.this.ready.open();
         }

         // Health constants become codes 0 to 5. Unknown and any unlisted value both give 0.
         private int mapHealth(int health) {
            switch (health) {
               case BatteryManager.BATTERY_HEALTH_UNKNOWN:
               default:
                  return 0;
               case BatteryManager.BATTERY_HEALTH_GOOD:
                  return 1;
               case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                  return 2;
               case BatteryManager.BATTERY_HEALTH_DEAD:
                  return 3;
               case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                  return 4;
               case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                  return 5;
            }
         }

         // Discharging gives 3 and not-charging gives 2, so the codes do not follow the platform
         // constants' order. Any unlisted status gives 0.
         private int mapStatus(int status) {
            switch (status) {
               case BatteryManager.BATTERY_STATUS_UNKNOWN:
               default:
                  return 0;
               case BatteryManager.BATTERY_STATUS_CHARGING:
                  return 1;
               case BatteryManager.BATTERY_STATUS_DISCHARGING:
                  return 3;
               case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                  return 2;
               case BatteryManager.BATTERY_STATUS_FULL:
                  return 4;
            }
         }
      };
      this.logger = InternalLoggerFactory.getLogger((Class)this.getClass());
      this.context = context;
   }

   public BatteryInfo getBatteryStatus() {
      // Closing first makes the wait below depend on a delivery from this registration.
      this.ready.close();
      this.context.registerReceiver(this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
      // Wait up to two seconds for the sticky battery broadcast to be delivered.
      this.ready.block(2000L);

      try {
         // On a wait timeout, whatever values batteryInfo already holds are returned. Null is
         // returned only when unregistering throws IllegalArgumentException, and the battery
         // provider turns that null into an ErrorInfo.
         this.context.unregisterReceiver(this.batteryReceiver);
         return this.batteryInfo;
      } catch (IllegalArgumentException e) {
         this.logger.error("Get battery info failed: " + e);
         return null;
      }
   }
}
