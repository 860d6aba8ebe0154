/*
 * Samples the battery percentage, plugged state and charging state, and stores how the level
 * changed since the previous sample. Each run loads the previous sample from the BATTERY_LIFE_INFO
 * preferences and drops it if it is missing or older than the last boot. It then reads the sticky
 * battery intent, saves the current sample back as the next run's start, and writes a
 * BatteryLifeSnapshot. Those preferences are the only state carried between runs.
 */
package com.garnenex.batteryboost.job;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.SystemClock;

import com.evernote.android.job.JobRequest;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.job.BaseJob;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.diagnostic.data.dao.BatteryLifeSnapshotDao;
import com.garnenex.diagnostic.data.model.BatteryLifeSnapshot;

import java.sql.SQLException;
import java.util.Locale;

public final class BatteryLifeMonitorJob extends BaseJob {

    private BatteryLifeSnapshot.PluggedState pluggedState;
    private BatteryLifeSnapshot.ChargingState chargingState;
    private Integer level;
    private Long stopTime;

    private Integer savedLevel;
    private BatteryLifeSnapshot.PluggedState startPluggedState;
    private BatteryLifeSnapshot.ChargingState startChargingState;
    private Long startTime;

    @Override
    protected final Result runJob(Params params) {
        stopTime = System.currentTimeMillis();
        // Defaults of -1 and UNKNOWN mark a missing saved sample.
        PreferenceHelper savedState = new PreferenceHelper(getContext(), "com.garnenex.BATTERY_LIFE_INFO", 4);
        savedLevel = savedState.getInt("level", -1);
        startTime = savedState.getLong("startTime", -1L);
        String startPluggedStateString = new PreferenceHelper(getContext(), "com.garnenex.BATTERY_LIFE_INFO",
                4).getString("plugged_state",
                BatteryLifeSnapshot.PluggedState.UNKNOWN.name());
        // The states are written with name(), so they parse back here.
        startPluggedState = BatteryLifeSnapshot.PluggedState.valueOf(startPluggedStateString.toUpperCase(Locale.US));
        String startChargingStateString = new PreferenceHelper(getContext(), "com.garnenex.BATTERY_LIFE_INFO",
                4).getString("charge_state",
                BatteryLifeSnapshot.ChargingState.UNKNOWN.name());
        startChargingState = BatteryLifeSnapshot.ChargingState.valueOf(startChargingStateString.toUpperCase(Locale.US));

        // This wipes only the preferences; a -1 start time is then also caught by the boot check
        // below.
        if (savedLevel == -1 || startTime == -1) {
            clearSavedState();
        }

        // stopTime minus elapsedRealtime is the wall-clock boot time, so a start saved at or
        // before it predates a reboot and the previous sample is dropped.
        if (startTime <= stopTime - SystemClock.elapsedRealtime()) {  // Check for reboot
            clearSavedState();
            savedLevel = null;
            startTime = null;
            startPluggedState = BatteryLifeSnapshot.PluggedState.UNKNOWN;
            startChargingState = BatteryLifeSnapshot.ChargingState.UNKNOWN;
        }

        Context context = getContext();
        Intent batteryStatus = null;
        // Are we charging / charged?
        if (context != null) {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // A null receiver returns the sticky battery status intent
            batteryStatus = context.registerReceiver(null, ifilter);
        }
        stopTime = System.currentTimeMillis();
        int levelInt = -1;
        int scale = 0;
        if (batteryStatus != null) {
            levelInt = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        }
        // Truncated percentage, e.g. level 45 on scale 50 gives 90; -1 marks an unreadable reading
        // or no intent at all.
        level = (levelInt == -1 || scale == -1) ? -1 : (int) ((double) levelInt / scale * 100.0);
        pluggedState = BatteryLifeSnapshot.getPluggedStateFrom(batteryStatus);
        chargingState = BatteryLifeSnapshot.getChargingStateFrom(batteryStatus);


        if (level != null) {
            // On -1 nothing is saved, which keeps the previous sample for the next run;
            // saveSnapshot uses the fields loaded earlier, not these new preferences.
            if (level != -1) {
                PreferenceHelper stateToSave = new PreferenceHelper(getContext(),
                        "com.garnenex.BATTERY_LIFE_INFO", 4);
                stateToSave.setInt("level", level);
                stateToSave.setLong("startTime", stopTime);
                stateToSave.setString("plugged_state", pluggedState.name());
                stateToSave.setString("charge_state", chargingState.name());
                saveSnapshot();
            }
        }

        return Result.SUCCESS;
    }

    /**
     * Runs every 900000 ms (fifteen minutes); setUpdateCurrent replaces a pending request under
     * this tag, which the backoff variant shares.
     */
    public static void scheduleMonitor() {
        new JobRequest.Builder(BatteryLifeMonitorJob.class.getSimpleName())
                .setPeriodic(900000L)
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }

    /**
     * One-off run within 1 ms to fifteen minutes, with exponential backoff criteria starting at
     * 1000 ms.
     */
    public static void scheduleMonitorWithBackoff() {
        new JobRequest.Builder(BatteryLifeMonitorJob.class.getSimpleName())
                .setExecutionWindow(1L, 900000L)
                .setBackoffCriteria(1000L, JobRequest.BackoffPolicy.EXPONENTIAL)
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }

    private void saveSnapshot() {
        try {
            BatteryLifeSnapshotDao batteryLifeSnapshotDao = CoreDatabase.getInstance(getContext()).getBatteryLifeSnapshotDao();
            BatteryLifeSnapshot snapshot = new BatteryLifeSnapshot();
            snapshot.setLevel(level);
            snapshot.setStopTime(stopTime);
            // An UNKNOWN start means there is no usable previous sample, so the snapshot spans
            // zero time and carries no difference.
            if (startPluggedState == BatteryLifeSnapshot.PluggedState.UNKNOWN) {
                snapshot.setStartTime(stopTime);
            } else {
                // E.g. saved 80 and current 75 give a difference of -5.
                snapshot.setDifference(level - savedLevel);
                snapshot.setPluggedState(startPluggedState);
                snapshot.setChargingState(startChargingState);
                snapshot.setStartTime(startTime);
            }
            // A null DAO skips storing; database and argument errors are logged and runJob still
            // returns SUCCESS.
            if (batteryLifeSnapshotDao != null) {
                batteryLifeSnapshotDao.create(snapshot);
            }
        } catch (SQLException e) {
            CrashReporter.getInstance().logError("Failed to save battery life snapshot", e);
        } catch (IllegalArgumentException e) {
            CrashReporter.getInstance().logError("Battery life snapshot had illegal argument", e);
        }
    }

    private void clearSavedState() {
        new PreferenceHelper(getContext(), "com.garnenex.BATTERY_LIFE_INFO", 4).clearAllPreferences();
    }
}
