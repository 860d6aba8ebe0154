/*
 * Keeps a rolling record of battery samples taken from battery-changed intents. Each sample is
 * stored as five parallel lists (level, timestamp, temperature, health, voltage) that share
 * indices, alongside the current charger type, an on-battery flag and the time of the last
 * charge/discharge switch. update appends one sample, prunes old entries from the front of every
 * list in lockstep, refreshes the charger state and writes the whole record as JSON under the
 * storage key. load rebuilds the same state from that JSON. Rate, average temperature and dominant
 * health are computed over a trailing window that ends at the newest timestamp.
 */
package com.garvimex.alerts.alert;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.StringUtils;
import com.garvimex.alerts.data.model.BatteryInfo;
import com.garvimex.alerts.data.model.ChargingType;
import com.garvimex.alerts.data.provider.BatteryDataProvider;
import com.garvimex.base.data.feature.FileKeyValueDao;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatteryHistory {

    /**
     * Sentinel returned by the level and voltage getters when no sample exists, and by
     * getBatteryLevel for unreadable intents.
     */
    public static final int INVALID_LEVEL = -1;
    public static final int MAX_LEVEL = 100;
    public static final String DEFAULT_STORAGE_KEY = "battery_history";
    /**
     * Default window of battery history (10 minutes) used for rate averaging and pruning
     */
    public static final long BATTERY_RUNTIME_WINDOW_MILLISECONDS = 10 * 60 * 1000;
    /**
     * Equals 80 on the 0–100 level scale.
     */
    public static final int HIGH_LEVEL = MAX_LEVEL - 20;
    /**
     * Entry i of each of the five lists describes the same sample, oldest first; every reader
     * walks them in lockstep, so they must always change together.
     */
    private LinkedList<Integer> levels = new LinkedList<>();
    private LinkedList<Long> timestamps = new LinkedList<>();
    private LinkedList<Integer> temperatures = new LinkedList<>();
    private LinkedList<Integer> healths = new LinkedList<>();
    private LinkedList<Integer> voltages = new LinkedList<>();
    /**
     * Updated only when update sees a charge/discharge transition, then clamped to no earlier than
     * the oldest kept timestamp; rate calculations refuse windows that start before it.
     */
    private long lastStateChangeTime = 0;
    private boolean discharging = false;
    private ChargingType charger = ChargingType.UNKNOWN;
    private BatteryDataProvider dataProvider;
    private String storageKey;
    private Context context;
    private FileKeyValueDao store;

    /**
     * The storage key selects which persisted record load and store use, so instances with
     * different keys keep separate histories.
     */
    public BatteryHistory(Context ctx, String storageKey) {
        this.context = ctx;
        this.store = new FileKeyValueDao(ctx);
        this.storageKey = storageKey;
        this.dataProvider = new BatteryDataProvider(ctx);
    }

    public BatteryHistory(Context ctx) {
        this(ctx, DEFAULT_STORAGE_KEY);
    }

    /**
     * Returns the live list rather than a copy, so edits by the caller change this history;
     * getLevelListCopy gives a snapshot.
     */
    public LinkedList<Integer> getLevelList() {
        return levels;
    }

    public LinkedList<Long> getTimestamps() {
        return timestamps;
    }

    public LinkedList<Integer> getTempList() {
        return temperatures;
    }

    public LinkedList<Integer> getHealthList() {
        return healths;
    }

    public LinkedList<Integer> getVoltageList() {
        return voltages;
    }

    public int getCurrentAbsoluteLevel() {
        if (!levels.isEmpty()) {
            return levels.getLast();
        } else {
            return INVALID_LEVEL;
        }
    }

    // Returns the current relative battery level [0 for 0%, 1 for 100%]
    public float getCurrentRelativeLevel() {
        // Example: a newest level of 57 gives 0.57; with no samples, INVALID_LEVEL gives -0.01.
        return (float) getCurrentAbsoluteLevel() / MAX_LEVEL;
    }

    // True if we believe we're connected to a charger
    public boolean isCharging() {
        // Derived only from the discharging flag, so any charger type other than UNPLUGGED,
        // including UNKNOWN, counts as charging.
        return !isDischarging();
    }

    // True if we believe we're on battery power
    public boolean isDischarging() {
        return discharging;
    }

    @NonNull
    public ChargingType getCharger() {
        return charger != null ? charger : ChargingType.UNKNOWN;
    }

    /**
     * The pruning window is the longer of the last run interval and ten minutes, plus two minutes;
     * e.g. a 5-minute run gives 12 minutes, and a 30-minute run gives 32 minutes.
     */
    public BatteryHistory update(Intent intent, long lastRunMilliseconds, long currentTimeMilliseconds) {
        final long boostWindowMilliseconds = Math.max(lastRunMilliseconds, BATTERY_RUNTIME_WINDOW_MILLISECONDS)+2*60*1000; // 2min extra sliding window
        // An unreadable level returns early, leaving the lists, charger state and stored record
        // untouched.
        int cur = getBatteryLevel(intent);
        if (cur != INVALID_LEVEL) {
            levels.add(cur);
            timestamps.add(currentTimeMilliseconds);
            temperatures.add(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0));
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
            healths.add(health);
            voltages.add(intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0));
        } else {
            return this;
        }

        Iterator<Integer> levelIter = levels.iterator();
        Iterator<Long> timeIter = timestamps.iterator();
        Iterator<Integer> tempIter = temperatures.iterator();
        Iterator<Integer> healthIter = healths.iterator();
        Iterator<Integer> voltageIter = voltages.iterator();

        // Prunes from the oldest end and stops as soon as two samples remain, so at least two
        // samples always survive pruning once two have been collected.
        while (levelIter.hasNext() && timeIter.hasNext() && tempIter.hasNext()
            && healthIter.hasNext() && voltageIter.hasNext()) {
            if (levels.size() > 2) {
                long time = timeIter.next();
                levelIter.next();
                tempIter.next();
                healthIter.next();
                voltageIter.next();
                // An entry is kept if it lies inside the window or at or after the current time.
                // Example: with a 12-minute window at minute 60, an entry at minute 47 is removed,
                // and pruning stops at an entry from minute 48.
                if (currentTimeMilliseconds <= time || currentTimeMilliseconds - boostWindowMilliseconds <= time)
                {
                    // This entry is not older than the boost window, so just stop here
                    break;
                }
                // Removing through every iterator shifts all five lists together and keeps their
                // indices aligned.
                levelIter.remove();
                timeIter.remove();
                tempIter.remove();
                healthIter.remove();
                voltageIter.remove();
            } else {
                break;
            }
        }

        // Update charging status
        charger = dataProvider.getBatteryChargingType(intent);
        if (charger == null) {
            charger = ChargingType.UNKNOWN;
        }
        // Only UNPLUGGED means discharging; lastStateChangeTime moves only when this flag actually
        // flips.
        boolean isDischargingState = charger.equals(ChargingType.UNPLUGGED);
        if (discharging != isDischargingState) {
            discharging = isDischargingState;
            lastStateChangeTime = currentTimeMilliseconds;
        }

        // timestamps cannot be empty here because a sample was just added. Example: the initial
        // value 0 becomes the first sample's time, and after pruning the value never points before
        // the oldest kept sample.
        lastStateChangeTime = Math.max(timestamps.getFirst(), lastStateChangeTime);

        // Every accepted sample rewrites the full persisted record.
        store();

        return this;
    }


    /**
     * Appends one aligned sample without pruning, updating charger state or persisting; call store
     * to save it.
     */
    public void add(long timestamp, int level, int temp, int voltage, int health) {
        timestamps.add(timestamp);
        levels.add(level);
        temperatures.add(temp);
        healths.add(health);
        voltages.add(voltage);
    }

    /**
     * Sends a local broadcast with no extras, so receivers must read this history themselves.
     */
    public void notifyUpdate() {
        LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent("battery_history_update");
        mgr.sendBroadcast(intent);
    }

    /**
     * Only the lists are cleared first; with no stored value, the discharging flag, charger and
     * state-change time keep their previous in-memory values.
     */
    public BatteryHistory load() {
        clear();

        String json = store.readValue(storageKey);
        if (!StringUtils.isEmpty(json)) {
            try {
                JSONObject record = new JSONObject(json);
                this.discharging = record.getBoolean("ds");
                this.charger = parseChargingType(record.getString("ch"));
                this.lastStateChangeTime = record.getLong("run");
                JSONArray level = record.getJSONArray("l");
                JSONArray timestamps = record.getJSONArray("ts");
                JSONArray temperatures = record.getJSONArray("t");
                JSONArray healths = record.getJSONArray("h");
                JSONArray voltages = record.getJSONArray("v");

                // Reads only up to the shortest array so the five lists stay aligned; e.g. lengths
                // 5, 5, 4, 5, 5 load four samples and drop the rest.
                int min = Math.min(level.length(),
                        Math.min(timestamps.length(),
                                Math.min(temperatures.length(), Math.min(voltages.length(), healths.length()))));

                for (int i = 0; i < min; i++) {
                    this.levels.add(level.getInt(i));
                    this.timestamps.add(timestamps.getLong(i));

                    this.temperatures.add(temperatures.getInt(i));
                    this.healths.add(healths.getInt(i));
                    this.voltages.add(voltages.getInt(i));
                }
            } catch (JSONException ex) {
                BugTracker.report("Failed to parse BatteryHistory record json:" + json, ex);
                // Lists end empty after a parse failure, but any flags read before the failing key
                // keep their new values.
                clear();
            }
        }

        return this;
    }

    @NonNull
    private static ChargingType parseChargingType(String type) {
        try {
            if (StringUtils.notEmpty(type)) {
                return ChargingType.forValue(type);
            }
        } catch (IllegalArgumentException ex) {
            BugTracker.report("Invalid charging type: " + type, ex);
        }
        return ChargingType.UNKNOWN;
    }

    /**
     * Clears samples only; the charger, discharging flag and state-change time are left as they
     * are.
     */
    public void clear() {
        timestamps.clear();
        levels.clear();
        temperatures.clear();
        healths.clear();
        voltages.clear();
    }

    /**
     * Writes the same keys that load reads; on a JSONException the failure is reported and nothing
     * is written.
     */
    public BatteryHistory store() {
        try {
            JSONObject data = new JSONObject()
                    .put("ds", this.discharging)
                    .put("ch", this.charger.name())
                    .put("run", this.lastStateChangeTime)
                    .put("l", new JSONArray(this.levels))
                    .put("ts", new JSONArray(this.timestamps))
                    .put("t", new JSONArray(this.temperatures))
                    .put("h", new JSONArray(this.healths))
                    .put("v", new JSONArray(this.voltages));

            store.putString(this.storageKey, data.toString());

        } catch (JSONException ex) {
            BugTracker.report("Failed to save battery history!", ex);
        }

        return this;
    }

    /**
     * Returns NaN when the window (newest timestamp minus recordTime) starts before the last state
     * change, so a rate never spans a plug or unplug.
     */
    public double getRatePercentPerMillisecond(long recordTime)
    {
        Iterator<Integer> levelIter = levels.iterator();
        Iterator<Long> timestampIter = timestamps.iterator();

        if (!timestamps.isEmpty()) {
            long oldestTime = timestamps.getLast() - recordTime;
            long endTime = timestamps.getLast();
            // Only compare values in the most recent charge or discharge state -- don't mix rates between cycles/states
            if (oldestTime >= lastStateChangeTime) {
                // Samples since the state change but before the window start become the older
                // interpolation point; the first sample at or after the window start ends the
                // scan.
                double res = Double.NaN;
                double olderLevel = Double.NaN;
                long olderTime = lastStateChangeTime;
                double currentLevel = getCurrentAbsoluteLevel();
                while (levelIter.hasNext() && timestampIter.hasNext()) {
                    long time = timestampIter.next();
                    double level = levelIter.next();
                    if (time >= oldestTime) {
                        // Interpolate between two timestamps if intersecting the window
                        if (!Double.isNaN(olderLevel)) {
                            // Linear interpolation to the window start. Example: samples (0 min,
                            // 80), (4 min, 78), (12 min, 74) with a 10-minute window start at
                            // minute 2 give 79. The rate is then (74 − 79) over 600,000 ms, about
                            // −8.3e-6 percent per millisecond.
                            level = (level - olderLevel) / (time - olderTime) * (oldestTime - olderTime) + olderLevel;
                            time = oldestTime;
                        }
                        // If the only in-window sample is the newest one and no older point
                        // exists, the divisor is zero and the result is NaN.
                        res = (currentLevel - level) / (endTime - time);
                        break;
                    } else if (time >= lastStateChangeTime) {
                        olderLevel = level;
                        olderTime = time;
                    }
                }
                return res;
            }
        }
        return Double.NaN;
    }

    /**
     * @return Absolute battery level change per unit time in milliseconds. Averaged over the past {@link #BATTERY_RUNTIME_WINDOW_MILLISECONDS} 10 minutes
     */
    public double getRatePercentPerMillisecond()
    {
        // An infinite rate becomes NaN. Otherwise discharging is capped at −100/259,200,000 (about
        // −3.86e-7 per ms), and charging is floored at 100/86,400,000 (about 1.16e-6 per ms).
        double rate = getRatePercentPerMillisecond(BATTERY_RUNTIME_WINDOW_MILLISECONDS);
        if (!Double.isNaN(rate)) {
            if (Double.isInfinite(rate)) {
                return Double.NaN;
            }
            // Report at least a full discharge in 72 hours or a full charge in 24 hours
            if (discharging) {
                rate = Math.min(rate, -MAX_LEVEL / (72.0 * 60 * 60 * 1000));
            } else { // charging
                rate = Math.max(rate, MAX_LEVEL / (24.0 * 60 * 60 * 1000));
            }
        }

        return rate;
    }

    /**
     * Rate while charging, NaN otherwise.
     * @return Absolute battery level change per unit time in milliseconds. Averaged over the past {@code recordTime} milliseconds.
     */
    public double getChargeRatePercentPerMillisecond(long recordTime) {
        // Uses the same state-bounded window as the other overload, so it is NaN when the window
        // predates plugging in.
        return isCharging() ? getRatePercentPerMillisecond(recordTime) : Double.NaN;
    }

    /**
     * Plain mean of raw temperature values with timestamps in [newest − recordTime, newest],
     * unweighted by time, in the intent's tenths of a degree Celsius; NaN with no samples.
     */
    public double getAverageTemperature(long recordTime)
    {
        Iterator<Integer> tempIter = temperatures.iterator();
        Iterator<Long> timestampIter = timestamps.iterator();

        if (!timestamps.isEmpty()) {
            long oldestTime = timestamps.getLast() - recordTime;
            double res = 0, count = 0;
            while (tempIter.hasNext() && timestampIter.hasNext()) {
                long time = timestampIter.next();
                double level = tempIter.next();
                if (time >= oldestTime) {
                    // TODO: Interpolate values
                    res += level;
                    count++;
                }
            }
            if (count > 0) {
                return res / count;
            }
        }
        return Double.NaN;
    }

    /**
     * @return Battery health state that lasted longest over the past {@code recordTime} milliseconds.
     */
    @NonNull
    public BatteryInfo.Health getBatteryHealth(long recordTime)
    {
        // Integer.MAX_VALUE marks that no health was counted, which maps to NOT_ENOUGH_DATA.
        int mostUsedHealth = Integer.MAX_VALUE;

        if (!timestamps.isEmpty()) {
            HashMap<Integer,Long> healthDurations = new HashMap<>();

            long endTime = timestamps.getLast();
            long startTime = endTime - recordTime;
            long maxDuration = Long.MIN_VALUE;

            // Do we need to process any health values at all?
            if (timestamps.getFirst() <= startTime) {
                // Runs only when the oldest sample reaches back to the window start, walking
                // newest to oldest. Each sample's health is credited with the span up to the next
                // newer sample, so the newest sample adds zero.
                ListIterator<Integer> healthIt = healths.listIterator(healths.size());
                ListIterator<Long> timeIt = timestamps.listIterator(timestamps.size());
                while (timeIt.hasPrevious()) {
                    long time = timeIt.previous();
                    Integer health = healthIt.previous();
                    Long totalHealthTime= healthDurations.get(health);
                    if (totalHealthTime == null) {
                        totalHealthTime = endTime - time;
                    } else {
                        totalHealthTime += endTime - time;
                    }
                    healthDurations.put(health, totalHealthTime);

                    // The >= comparison lets an older sample win a tie. Example: samples at
                    // minutes 0, 5 and 10 with healths A, B and C and an 8-minute window credit C
                    // 0, B 5 and A 5, so A is chosen.
                    if (totalHealthTime >= maxDuration) {
                        maxDuration = totalHealthTime;
                        mostUsedHealth = health;
                    }

                    // The first sample older than the window start is still credited in full
                    // before the scan stops.
                    if (time < startTime) {
                        break;
                    }
                    endTime = time; // because it is current end time for next iteration
                }
            }

        }

        if (mostUsedHealth != Integer.MAX_VALUE) {
            return dataProvider.getBatteryHealth(mostUsedHealth);
        } else {
            return BatteryInfo.Health.NOT_ENOUGH_DATA;
        }
    }

    /**
     * Returns battery level as a percentage of the reported scale, or {@link #INVALID_LEVEL}
     */
    public static int getBatteryLevel(Intent batteryChangedIntent) {
        // Rescales to 0–100 with rounding; e.g. 150 of 200 gives 75, and 1 of 3 gives 33. A zero
        // scale, a missing level or a level above the scale gives INVALID_LEVEL.
        int scale = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        int level = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        if (scale != 0 && level != -1 && level <= scale) {
            return (int)Math.round((level * MAX_LEVEL / (double)scale));
        } else {
            return INVALID_LEVEL;
        }
    }

    /**
     * Newest voltage as reported by the intent's voltage extra, or INVALID_LEVEL when there are no
     * samples.
     */
    public int getCurrentBatteryVoltage() {
        if (!voltages.isEmpty()) {
            return voltages.getLast();
        }
        return INVALID_LEVEL;
    }

    public LinkedList<Integer> getLevelListCopy() {
        // Shallow copy of the list, cast because LinkedList.clone returns Object.
        return (LinkedList<Integer>)levels.clone();
    }
}
