package com.mivilin.rescuesdk.internal;

/**
 * Battery values read from the sticky battery broadcast. Status and health hold the renumbered
 * codes; temperature is in whole degrees.
 */
public class BatteryInfo {
   public int plugged;
   public boolean charging;
   public int level;
   public int scale;
   public int voltage;
   public int temperature;
   public String technology;
   public int status;
   public int health;
}
