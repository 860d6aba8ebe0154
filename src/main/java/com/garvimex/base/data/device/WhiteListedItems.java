/*
 * Reads and clears one named list inside a single JSON object that the file store keeps under a
 * shared entry, so several whitelists can sit side by side under different keys.
 */
package com.garvimex.base.data.device;

import com.garnenex.common.util.BugTracker;
import com.garvimex.base.data.feature.FileKeyValueDao;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhiteListedItems {
    public String key;
    public FileKeyValueDao store;

    public WhiteListedItems(FileKeyValueDao store, String key) {
        this.key = key;
        this.store = store;
    }

    public final ArrayList<String> getItems() {
        ArrayList<String> items = new ArrayList<>();
        try {
            JSONObject jsonObject = store.getJson("whiteListed_items");
            // An empty object yields an empty list. A non-empty object lacking this key makes
            // getJSONArray throw, and the catch reports that and returns an empty list.
            if (jsonObject.length() > 0) {
                JSONArray jsonArray = jsonObject.getJSONArray(key);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is converted to a string, so numbers or nested values come back
                    // in their text form.
                    String mac = String.valueOf(jsonArray.get(i));
                    items.add(mac);
                }
            }
        } catch (JSONException e) {
            BugTracker.report("Failed to parse json: ", e);
            items.clear();
        }

        return items;
    }

    public final void clearItems() {
        try {
            // Only this list's key is removed before the whole object is written back, so other
            // whitelists remain; any failure is reported rather than thrown.
            JSONObject json = this.store.getJson("whiteListed_items");
            json.remove(this.key);
            this.store.putString("whiteListed_items", json.toString());
        } catch (Exception e) {
            BugTracker.report("Failed to store white listed items", e);
        }
    }
}
