/*
 * Records the device's power profile values and the power draw of each sensor. A PowerProfileProxy
 * from PowerProfileProxyFactory supplies named component averages and per-cluster CPU speed data.
 * If creating it fails, the profile part is skipped but sensor power is still recorded from
 * SensorManager. All values go through BaseSnapshot as decimal strings.
 */
package com.garvimex.diagnostic.data.snapshot;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.garnenex.common.util.Maybe;
import com.garvimex.diagnostic.data.proxy.PowerProfileProxy;
import com.garvimex.diagnostic.data.proxy.PowerProfileProxyFactory;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PowerProfileSnapshot extends BaseSnapshot {

  private Maybe<PowerProfileProxy> powerProfile;
  private Maybe<SensorManager> sensorManager;

  public PowerProfileSnapshot(Context parameterContext, Date parameterDate) {
    super(parameterContext, parameterDate);

    // Any reflection failure or RuntimeException while building the proxy leaves powerProfile
    // empty instead of failing construction.
    try {
      powerProfile = Maybe.just(PowerProfileProxyFactory.create(parameterContext));
    } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException |
      InstantiationException | RuntimeException cause) {
      powerProfile = Maybe.nothing();
    }

    sensorManager = Maybe.just((SensorManager) parameterContext.getSystemService(Context.SENSOR_SERVICE));
  }

  @Override
  protected final void collect() {
    // recordPower reads powerProfile.getValue(), so every call to it stays inside this check.
    if (powerProfile.hasValue()) {
      recordPower("power_none", "none");
      recordPower("power_cpu_idle", "cpu.idle");
      recordPower("power_cpu_awake", "cpu.awake");
      recordPower("power_cpu_active", "cpu.active");
      recordPower("power_wifi_scan", "wifi.scan");
      recordPower("power_wifi_on", "wifi.on");
      recordPower("power_wifi_active", "wifi.active");
      recordPower("power_gps_on", "gps.on");
      recordPower("power_bluetooth_on", "bluetooth.on");
      recordPower("power_bluetooth_active", "bluetooth.active");
      recordPower("power_bluetooth_at_cmd", "bluetooth.at");
      recordPower("power_screen_on", "screen.on");
      recordPower("power_radio_on", "radio.on");
      recordPower("power_radio_scanning", "radio.scanning");
      recordPower("power_radio_active", "radio.active");
      recordPower("power_screen_full", "screen.full");
      recordPower("power_audio", "dsp.audio");
      recordPower("power_video", "dsp.video");
      recordPower("power_battery_capacity", "battery.capacity");

      // The first pass stores each cluster's step count and sums them, e.g. clusters with 3 and 5
      // steps record "8". The second pass reuses the stored counts.
      int cpuClusters = powerProfile.getValue().getNumCpuClusters();
      int[] cpuSpeeds = new int[cpuClusters];
      int cpuSpeedSteps = 0;

      for (int i = 0; i < cpuClusters; i++) {
        cpuSpeeds[i] = powerProfile.getValue().getNumSpeedSteps(i);
        cpuSpeedSteps += cpuSpeeds[i];
      }

      record("power_cpu_speed_steps", Integer.toString(cpuSpeedSteps));

      for (int i = 0; i < cpuClusters; i++) {
        for (int j = 0; j < cpuSpeeds[i]; j++) {
          // Keys put the speed step first and the cluster second, e.g. step 2 of cluster 1 is
          // "power_cpu_speed_2_1". With several clusters each one's speeds are looked up in its own
          // array, "cpu.speeds.cluster<i>".
          record("power_cpu_speed_" + j + "_" + i,
            Double.toString(powerProfile.getValue().getAveragePower(cpuClusters > 1 ? "cpu.speeds.cluster" + i : "cpu.speeds", j))
          );
          // Active CPU power is read directly for each cluster and step, under the same
          // step-then-cluster key order.
          record("power_cpu_active_" + j + "_" + i,
            Double.toString(powerProfile.getValue().getAveragePowerForCpu(i, j))
          );
        }
      }
    }

    // Runs whether or not the power profile was available.
    recordSensorPower();
  }

  /**
   * Maps a record tag to a power profile name and records that name's average as a decimal string.
   */
  private void recordPower(String parameterRecordTag, String parameterPowerTag) {
    record(parameterRecordTag, Double.toString(powerProfile.getValue().getAveragePower(parameterPowerTag)));
  }

  private void recordSensorPower() {
    if (sensorManager.hasValue()) {
      // TYPE_ALL lists every sensor, which can include several of one type.
      List<Sensor> sensors = sensorManager.getValue().getSensorList(Sensor.TYPE_ALL);
      Set<Sensor> resolved = new HashSet<>();

      for (Sensor sensor : sensors) {
        // A type with a default sensor contributes that sensor in place of each of its sensors,
        // and the set drops entries equal to one already added. Types without a default keep each
        // sensor they list.
        Sensor scan = sensorManager.getValue().getDefaultSensor(sensor.getType());

        if (scan != null) {
          resolved.add(scan);
        } else {
          resolved.add(sensor);
        }
      }

      for (Sensor sensor : resolved) {
        String key = null;

        switch (sensor.getType()) {
          case Sensor.TYPE_LIGHT:
            key = "power_sensor_light";
            break;
          case Sensor.TYPE_PROXIMITY:
            key = "power_sensor_proximity";
            break;
          // Both temperature types share one key, so a device with both records that key once per
          // sensor, in the set's iteration order.
          case Sensor.TYPE_AMBIENT_TEMPERATURE:
          case Sensor.TYPE_TEMPERATURE:
            key = "power_sensor_ambient_temperature";
            break;
          case Sensor.TYPE_PRESSURE:
            key = "power_sensor_pressure";
            break;
          case Sensor.TYPE_GYROSCOPE:
            key = "power_sensor_gyroscope";
            break;
          case Sensor.TYPE_GRAVITY:
            key = "power_sensor_gravity";
            break;
          case Sensor.TYPE_LINEAR_ACCELERATION:
            key = "power_sensor_linear_acceleration";
            break;
          case Sensor.TYPE_ACCELEROMETER:
            key = "power_sensor_accelerometer";
            break;
          case Sensor.TYPE_MAGNETIC_FIELD:
            key = "power_sensor_magnetic_field";
            break;
          case Sensor.TYPE_ROTATION_VECTOR:
            key = "power_sensor_rotation_vector";
            break;
          case Sensor.TYPE_RELATIVE_HUMIDITY:
            key = "power_sensor_relative_humidity";
            break;
        }

        // Types not handled above leave key null and are not recorded.
        if (key != null) {
          // Sensor.getPower gives the sensor's draw in milliamperes.
          record(key, Double.toString(sensor.getPower()));
        }
      }
    }
  }
}
