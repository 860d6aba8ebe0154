/*
 * Persists battery usage snapshots as JSON strings in a file key-value store under two fixed keys,
 * and mirrors them in fields. The full-charge snapshot is written by saveUsageSinceFullCharge and
 * read back into the public fields by loadUsageSinceFullCharge. The last interval record is
 * written by saveLastRecord and loaded lazily by getLastRecord, which caches it. JSON errors are
 * logged and never thrown to the caller.
 */
package com.garvimex.diagnostic.data.usage;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.StringUtils;
import com.garvimex.base.data.feature.FileKeyValueDao;
import com.garvimex.diagnostic.data.model.UsageInterval;
import com.garvimex.diagnostic.data.proxy.BatteryUser;
import com.garvimex.diagnostic.data.usage.BatteryStatsProvider;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatteryUsageStore {
    static final LogHelper logger = new LogHelper(BatteryUsageStore.class.getSimpleName());

    public long timestamp = 0;
    /**
     * Integer.MIN_VALUE and the timestamp of 0 stay in place until a save or a load assigns them.
     */
    public int batteryLevel = Integer.MIN_VALUE;
    public List<BatteryUser> usageList = null;
    UsageInterval lastRecord = null;

    public BatteryStatsProvider usageProvider;
    FileKeyValueDao storage;

    public BatteryUsageStore(BatteryStatsProvider usageProvider, FileKeyValueDao storage) {
        this.usageProvider = usageProvider;
        this.storage = storage;
    }

    public final void saveUsageSinceFullCharge(long timestamp, int batteryLevel, List<BatteryUser> usageList){
        try {
            JSONArray usage = new JSONArray();
            // Sum of every user's power, stored next to the list. For example, users drawing 1.5
            // and 2.0 store a power of 3.5.
            double power = 0.0D;
            for (BatteryUser usageItem: usageList) {
                usage.put(usageItem.toJson());
                power += usageItem.getPower(); 
            }
            String newDataHolder = new JSONObject()
                .put("timestamp", timestamp)
                .put("battery_level", batteryLevel)
                .put("power", power)
                .put("usage_list", usage)
                .toString();

            // The fields are updated only after the JSON has been built and written. A
            // JSONException skips the writes and leaves the previous in-memory values in place.
            storage.putString("battery_usage_provider_last_usage_since_full_charge", newDataHolder);
            this.batteryLevel = batteryLevel;
            this.timestamp = timestamp;
            this.usageList = usageList;
        } catch (JSONException e) {
            logger.warn("Failed to save usage since full charge!", e);
        }
    }

    public final void loadUsageSinceFullCharge(){
        try {
            String loadedData = storage.readValue("battery_usage_provider_last_usage_since_full_charge");
            // A missing or empty stored string leaves all three fields unchanged.
            if (StringUtils.notEmpty(loadedData)) {
                JSONObject dataHolder = new JSONObject(loadedData);
                // Fields are assigned one at a time, so a missing key later in the object throws
                // after the earlier fields have already been overwritten.
                timestamp = dataHolder.getLong("timestamp");
                batteryLevel = dataHolder.getInt("battery_level");
                usageList = UsageInterval.fromJsonArray(dataHolder.getJSONArray("usage_list"));
            }
        } catch (JSONException e) {
            logger.warn("Failed to load last usage record", e);
        }
    }

    public final void saveLastRecord(UsageInterval lastRecord){
        try {
            JSONArray usage = new JSONArray();
            for (BatteryUser usageItem: lastRecord.users) {
                usage.put(usageItem.toJson());
            }
            String newDataHolder = new JSONObject()
                    .put("start_timestamp", lastRecord.startTime)
                    .put("end_timestamp", lastRecord.endTime)
                    .put("level_difference", lastRecord.index)
                    .put("power", lastRecord.totalPower)
                    .put("usage_list", usage)
                    .toString();

            storage.putString("battery_usage_provider_last_usage_record", newDataHolder);
            this.lastRecord = lastRecord;
        } catch (JSONException e) {
            logger.warn("Failed to save usage since full charge!", e);
        }
    }

    public UsageInterval getLastRecord(){
        // Once a record is cached, storage is not read again. While nothing is cached, every call
        // retries the read and returns null if no data is stored or parsing fails.
        if (lastRecord == null) {
            try {
                String loadedData = storage.readValue("battery_usage_provider_last_usage_record");
                if (StringUtils.notEmpty(loadedData)) {
                    JSONObject dataHolder = new JSONObject(loadedData);
                    lastRecord = new UsageInterval(
                            dataHolder.getLong("start_timestamp"),
                            dataHolder.getLong("end_timestamp"),
                            dataHolder.getInt("level_difference"),
                            UsageInterval.fromJsonArray(dataHolder.getJSONArray("usage_list"))
                    );
                }
            } catch (JSONException e) {
                logger.warn("Failed to load last usage record", e);
            }
        }
        return lastRecord;
    }
}
