package com.garnenex.diagnostic.data.provider;

import android.content.Context;

import com.garnenex.diagnostic.data.model.BatteryInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The battery's figures as metrics, name to value, for the metrics upload.
 */
public final class BatteryStatisticsProvider {
    private final Context context;

    public BatteryStatisticsProvider(Context context) {
        this.context = context;
    }

    /**
     * @return the battery's figures as BatteryInfo writes them to JSON; empty when the battery
     * cannot be read
     * @throws JSONException when a figure cannot be read back
     */
    public HashMap<String, String> collectMetrics() throws JSONException {
        HashMap<String, String> metrics = new HashMap<>();
        BatteryInfo info = new BatteryDataProvider(context).getBatteryInfo();
        if (info == null) {
            return metrics;
        }
        JSONObject json = info.toJson();
        Iterator<String> names = json.keys();
        while (names.hasNext()) {
            String name = names.next();
            metrics.put(name, json.getString(name));
        }
        return metrics;
    }
}
