/*
 * Keeps a rolling history of battery readings and persists it as JSON under one key in the config
 * store. Each reading is a level percentage, a timestamp, a temperature, a health value and a
 * voltage, held in five parallel lists, along with the charging state and the time it last
 * changed. load replaces the lists from storage, record adds a reading, prunes old ones and saves,
 * and broadcastUpdate sends a local broadcast named battery_history_update.
 */
package com.garnenex.diagnostic.history;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.support.v4.content.LocalBroadcastManager;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.helper.Logger;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.util.StringUtils;
import com.garnenex.diagnostic.data.collectors.BatterySnapshot;
import com.garnenex.base.data.dao.KeyValueDao;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BatteryHistory {
    protected static Logger log = new Logger("BatteryHistory");

    /**
     * Parallel lists: index i in all five lists is one reading, so every add, remove and clear
     * touches all of them together to keep their lengths equal.
     */
    private LinkedList<Integer> batteryLevels = new LinkedList<>();
    private LinkedList<Long> timestamps = new LinkedList<>();
    private LinkedList<Integer> temperatures = new LinkedList<>();
    private LinkedList<Integer> healthValues = new LinkedList<>();
    private LinkedList<Integer> voltages = new LinkedList<>();
    /**
     * Time of the last switch between charging and discharging, clamped in record so it is never
     * earlier than the oldest retained timestamp; saved as run.
     */
    private long lastChangeTime = 0;
    /**
     * True when the last valid reading had plugged equal to zero; it starts false, so a first
     * reading on battery counts as a change.
     */
    private boolean discharging = false;
    private String chargeSource = null;
    private String storageKey;

    private KeyValueDao storage;
    private Context context;

    public BatteryHistory(Context context, String storageKey) {
        this.context = context;
        this.storage = CoreDatabase.getInstance(context).getConfigDao();
        this.storageKey = storageKey;
    }

    /**
     * Returns the live internal list, so callers see later readings and any change they make
     * alters the history.
     */
    public final LinkedList<Integer> getBatteryLevels() {
        return this.batteryLevels;
    }


    public final LinkedList<Long> getTimestamps() {
        return this.timestamps;
    }

    public final BatteryHistory record(Intent intent, long periodMs) {
        long currentTime = System.currentTimeMillis();
        // The retention window is 600000 plus 120000, which is 720000 ms or twelve minutes.
        long ancientTime = Math.max(300000L, 600000L);
        ancientTime += 120000L;
        int scale = intent.getIntExtra("scale", 0);
        int level = intent.getIntExtra("level", -1);
        // Converts the raw level to a rounded percentage; for example, level 37 on scale 50 gives
        // 3700 / 50 = 74. A zero scale, a missing level or a level above the scale gives -1, and
        // then nothing is recorded or saved.
        if (scale != 0 && level != -1 && level <= scale) {
            level = (int)Math.round((double)(level * 100) / (double)scale);
        } else {
            level = -1;
        }

        if (level != -1) {
            batteryLevels.add(level);
            timestamps.add(currentTime);
            temperatures.add(intent.getIntExtra("temperature", 0));
            healthValues.add(intent.getIntExtra("health", BatteryManager.BATTERY_HEALTH_UNKNOWN));
            voltages.add(intent.getIntExtra("voltage", 0));
            Iterator<Integer> levelIterator = batteryLevels.iterator();
            Iterator<Long> timestampIterator = timestamps.iterator();
            Iterator<Integer> temperatureIterator = temperatures.iterator();
            Iterator<Integer> healthIterator = healthValues.iterator();
            Iterator<Integer> voltageIterator = voltages.iterator();

            // Drop the oldest readings that fell out of the retention window, keeping at least two
            while (levelIterator.hasNext() && timestampIterator.hasNext() && temperatureIterator.hasNext() && healthIterator.hasNext() && voltageIterator.hasNext()
                    && batteryLevels.size() > 2) {
                long t = timestampIterator.next();
                levelIterator.next();
                temperatureIterator.next();
                healthIterator.next();
                voltageIterator.next();
                // Stops at the first reading still inside the window, or one timestamped in the
                // future. For example, with now at 1000000 the cutoff is 280000: a reading at
                // 200000 is removed, and one at 300000 ends the loop.
                if (currentTime <= t || currentTime - ancientTime <= t) {
                    break;
                }

                levelIterator.remove();
                timestampIterator.remove();
                temperatureIterator.remove();
                healthIterator.remove();
                voltageIterator.remove();
            }

            int plugged = intent.getIntExtra("plugged", 0);
            // Plugged zero means the device is on battery; any other value means it is charging
            // from the named source.
            boolean currentDischarging = plugged == 0;
            this.chargeSource = BatterySnapshot.getPluggedName(plugged);
            // The change time moves only when the charging state flips, not on every reading.
            if (this.discharging != currentDischarging) {
                this.discharging = currentDischarging;
                this.lastChangeTime = currentTime;
            }

            // The lists cannot be empty here because a reading was just added; for example, a
            // change at 100 with the oldest kept reading at 300 becomes 300.
            this.lastChangeTime = Math.max((long)timestamps.getFirst(), this.lastChangeTime);
            // Each valid reading is saved immediately, so storage always matches the in-memory
            // history.
            this.save();
        }

        return this;
    }

    /**
     * record does not call this; callers decide when listeners are told of new data.
     */
    public final void broadcastUpdate() {
        Intent intent = new Intent("battery_history_update");
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
    }

    public final BatteryHistory load() {
        // Lists are cleared first, so a missing or empty stored value leaves an empty history; the
        // charging fields keep whatever values they had.
        this.clearLists();
        String json = this.storage.readValue(this.storageKey);
        if (StringUtils.notEmpty(json)) {
            try {
                JSONObject co = new JSONObject(json);
                this.discharging = co.getBoolean("ds");
                this.chargeSource = co.getString("ch");
                this.lastChangeTime = co.getLong("run");
                JSONArray l = co.getJSONArray("l");
                JSONArray ts = co.getJSONArray("ts");
                JSONArray t = co.getJSONArray("t");
                JSONArray h = co.getJSONArray("h");
                JSONArray v = co.getJSONArray("v");
                // Uses the shortest of the five arrays so the lists stay parallel; for example,
                // lengths 5, 5, 4, 5 and 5 load four readings.
                int readingCount = Math.min(
                        l.length(),
                        Math.min(
                                ts.length(),
                                Math.min(
                                        t.length(),
                                        Math.min(v.length(), h.length())
                                )
                        )
                );

                for(int index = 0; index < readingCount; ++index) {
                    this.batteryLevels.add(l.getInt(index));
                    this.timestamps.add(ts.getLong(index));
                    this.temperatures.add(t.getInt(index));
                    this.healthValues.add(h.getInt(index));
                    this.voltages.add(v.getInt(index));
                }

            } catch (JSONException e) {
                CrashReporter.getInstance().logError("Failed to parse BatteryHistory record json:" + json, e);
                // On a parse error the lists are emptied again, but the charging fields read
                // before the failure keep their new values.
                clearLists();
            }
        }

        return this;
    }

    private void clearLists() {
        this.timestamps.clear();
        this.batteryLevels.clear();
        this.temperatures.clear();
        this.healthValues.clear();
        this.voltages.clear();
    }

    private BatteryHistory save() {
        try {
            JSONObject co = new JSONObject();
            // Writes the same short keys that load reads; a change to any key name must be made in
            // both places.
            co.put("ds", this.discharging).put("ch", this.chargeSource).put("run", this.lastChangeTime).put("l", new JSONArray(this.batteryLevels)).put("ts", new JSONArray(this.timestamps)).put("t", new JSONArray(this.temperatures)).put("h", new JSONArray(this.healthValues)).put("v", new JSONArray(this.voltages));
            this.storage.putString(this.storageKey, co.toString());
        } catch (Exception e) {
            CrashReporter.getInstance().logError("Failed to save battery history!", e);
        }
        return this;
    }

}
