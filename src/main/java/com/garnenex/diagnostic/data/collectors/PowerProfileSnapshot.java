/*
 * Records the device's power profile and sensor power ratings as diagnostic settings. A single
 * lazily created instance picks a power-profile reader that suits the Android release. When
 * diagnostic.support is enabled, collect saves a fixed list of averaged power values, the total
 * and per-cluster CPU speed steps, and the power of the chosen sensor for each known type. The
 * date passed to collect is stored in a field, and every save in that call reads it from there.
 */
package com.garnenex.diagnostic.data.collectors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.util.ErrorLogger;
import com.garnenex.diagnostic.data.DiagnosticDatabase;
import com.garnenex.diagnostic.data.dao.SettingDao;
import com.garnenex.diagnostic.data.proxy.ClusterPowerProfile;
import com.garnenex.diagnostic.data.proxy.PowerProfileCompat;
import com.garnenex.diagnostic.data.proxy.PowerProfileProxy;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PowerProfileSnapshot {
    /**
     * The first getInstance call creates this and later calls reuse it, so the context from that
     * first call is the one kept.
     */
    private static PowerProfileSnapshot instance;

    private final Context context;
    private Date date;
    private PowerProfileProxy powerProfile;
    private SettingDao snapshotDao;
    private final SensorManager sensorManager;
    private final ClientFeatureDao featureDao;

    private PowerProfileSnapshot(Context context) {
        this.context = context;
        // This is an initial date only; collect replaces it before any save reads it.
        this.date = new Date(System.currentTimeMillis());
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        try {
            // Releases from Marshmallow on use ClusterPowerProfile, except the 6.0 and 6.0.0
            // releases, which get PowerProfileCompat; older releases use the plain
            // PowerProfileProxy.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                powerProfile = Build.VERSION.RELEASE.equals("6.0.0") || Build.VERSION.RELEASE.equals("6.0")
                        ? new PowerProfileCompat(context)
                        : new ClusterPowerProfile(context);
            } else {
                powerProfile = new PowerProfileProxy(context);
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().logError("Failed to create PowerProfileProxy", e);
        }

        DiagnosticDatabase.create(context);
        this.snapshotDao = DiagnosticDatabase.newDao();
        this.featureDao = CoreDatabase.getInstance(this.context).getClientFeatureDao();
    }

    public static PowerProfileSnapshot getInstance(Context context) {
        if (instance == null) {
            instance = new PowerProfileSnapshot(context);
        }

        return instance;
    }

    public final void collect(Date date) {
        if (this.featureDao.isEnabled("diagnostic.support")) {
            // The date is kept in the field because collectPowerValue and collectSensors take no
            // date and read it from there.
            this.date = date;

            if (this.powerProfile != null) {
                // Each value is read in its own try block, so a key the profile lacks logs an
                // error and the remaining keys are still saved.
                this.collectPowerValue("power_none", "none");
                this.collectPowerValue("power_cpu_idle", "cpu.idle");
                this.collectPowerValue("power_cpu_awake", "cpu.awake");
                this.collectPowerValue("power_cpu_active", "cpu.active");
                this.collectPowerValue("power_wifi_scan", "wifi.scan");
                this.collectPowerValue("power_wifi_on", "wifi.on");
                this.collectPowerValue("power_wifi_active", "wifi.active");
                this.collectPowerValue("power_gps_on", "gps.on");
                this.collectPowerValue("power_bluetooth_on", "bluetooth.on");
                this.collectPowerValue("power_bluetooth_active", "bluetooth.active");
                this.collectPowerValue("power_bluetooth_at_cmd", "bluetooth.at");
                this.collectPowerValue("power_screen_on", "screen.on");
                this.collectPowerValue("power_radio_on", "radio.on");
                this.collectPowerValue("power_radio_scanning", "radio.scanning");
                this.collectPowerValue("power_radio_active", "radio.active");
                this.collectPowerValue("power_screen_full", "screen.full");
                this.collectPowerValue("power_audio", "dsp.audio");
                this.collectPowerValue("power_video", "dsp.video");
                this.collectPowerValue("power_battery_capacity", "battery.capacity");

                // The speed steps of each cluster are read once into an array so the later loop
                // knows each cluster's count. Their sum is saved first, so clusters with 4 and 6
                // steps store 10.
                int numCpuClusters = this.powerProfile.getNumCpuClusters();
                int[] numSpeedSteps = new int[numCpuClusters];
                int totalSpeedSteps = 0;
                for (int i = 0; i < numCpuClusters; i++) {
                    numSpeedSteps[i] = this.powerProfile.getNumSpeedSteps(i);
                    totalSpeedSteps += numSpeedSteps[i];
                }

                this.snapshotDao.saveSetting(this.context, "power_cpu_speed_steps", Integer.toString(totalSpeedSteps), null, date);

                for (int i = 0; i < numCpuClusters; i++) {
                    for (int j = 0; j < numSpeedSteps[i]; j++) {
                        // Keys are speed index then cluster, as in power_cpu_speed_2_1. With several
                        // clusters, each one's speeds are read from its own array,
                        // cpu.speeds.cluster<i>.
                        this.snapshotDao.saveSetting(this.context, "power_cpu_speed_" + j + "_" + i, Double.toString(this.powerProfile.getAveragePowerAt(numCpuClusters > 1 ? "cpu.speeds.cluster" + i : "cpu.speeds", j)), null, date);
                        // getCpuPower takes the cluster first and the speed index second, the
                        // reverse of the order in the key.
                        this.snapshotDao.saveSetting(this.context, "power_cpu_active_" + j + "_" + i, Double.toString(this.powerProfile.getCpuPower(i, j)), null, date);
                    }
                }
            }

            this.collectSensors();
        }
    }

    private void collectSensors() {
        if (this.sensorManager != null) {
            List<Sensor> sensors = this.sensorManager.getSensorList(Sensor.TYPE_ALL);
            Set<Sensor> aggregate = new HashSet<>();

            // Each sensor is swapped for the default sensor of its type when one exists, so a type
            // with several sensors is counted once through its default, and the set drops the
            // repeats.
            for (Sensor sensor : sensors) {
                Sensor defaultSensor = this.sensorManager.getDefaultSensor(sensor.getType());
                if (defaultSensor != null) {
                    aggregate.add(defaultSensor);
                } else {
                    aggregate.add(sensor);
                }
            }

            for (Sensor sensor : aggregate) {
                String sensorPowerKey = null;
                // Twelve sensor types map to eleven keys, because the old and ambient temperature
                // types share one key; any other type gets no key and is skipped.
                switch (sensor.getType()) {
                    case Sensor.TYPE_ACCELEROMETER:
                        sensorPowerKey = "power_sensor_accelerometer";
                        break;
                    case Sensor.TYPE_MAGNETIC_FIELD:
                        sensorPowerKey = "power_sensor_magnetic_field";
                        break;
                    case Sensor.TYPE_GYROSCOPE:
                        sensorPowerKey = "power_sensor_gyroscope";
                        break;
                    case Sensor.TYPE_LIGHT:
                        sensorPowerKey = "power_sensor_light";
                        break;
                    case Sensor.TYPE_PRESSURE:
                        sensorPowerKey = "power_sensor_pressure";
                        break;
                    case Sensor.TYPE_AMBIENT_TEMPERATURE:
                    case Sensor.TYPE_TEMPERATURE:
                        sensorPowerKey = "power_sensor_ambient_temperature";
                        break;
                    case Sensor.TYPE_PROXIMITY:
                        sensorPowerKey = "power_sensor_proximity";
                        break;
                    case Sensor.TYPE_GRAVITY:
                        sensorPowerKey = "power_sensor_gravity";
                        break;
                    case Sensor.TYPE_LINEAR_ACCELERATION:
                        sensorPowerKey = "power_sensor_linear_acceleration";
                        break;
                    case Sensor.TYPE_ROTATION_VECTOR:
                        sensorPowerKey = "power_sensor_rotation_vector";
                        break;
                    case Sensor.TYPE_RELATIVE_HUMIDITY:
                        sensorPowerKey = "power_sensor_relative_humidity";
                        break;
                }

                if (sensorPowerKey != null) {
                    // getPower is the sensor's reported power use in milliamps, saved with the
                    // date that collect set in the field.
                    this.snapshotDao.saveSetting(this.context, sensorPowerKey, Double.toString(sensor.getPower()), null, date);
                }
            }
        }
    }

    /**
     * Every fixed key goes through this method: it looks up the averaged value for the profile
     * key, such as "wifi.on", and saves it as a decimal string under the setting key, logging any
     * failure instead of throwing.
     */
    private void collectPowerValue(String key, String powerKey) {
        try {
            snapshotDao.saveSetting(this.context, key, Double.toString(this.powerProfile.getAveragePower(powerKey)), null, this.date);
        } catch (Exception e) {
            ErrorLogger.getInstance().logError("Error reading PowerProfile values:" + powerKey, e);
        }
    }
}
